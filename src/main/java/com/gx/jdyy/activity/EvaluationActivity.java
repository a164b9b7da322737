/*
 * Lets a user rate an order's store with one to five stars, submit that rating, and then share the
 * order. onCreate reads the order id from the intent and asks EvaluationModel for the order. The
 * model's replies come back through OnMessageResponse, which picks a branch by the ending of the
 * request URL and then shows, locks or relabels the buttons and stars. Star taps write the chosen
 * grade into the model's order, so they depend on the order data loaded first. The share popup
 * builds a Share view from the model's share data, and onResp handles the share result that comes
 * back through IWXAPIEventHandler.
 */
package com.gx.jdyy.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.adapter.EvaluationAdapter;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.EvaluationModel;
import com.gx.jdyy.view.Share;
import com.gx.jdyy.view.ToastView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity extends BaseActivity implements
		BusinessResponse,IWXAPIEventHandler {
	private ListView pro_list;
	private Button btn_share, btn_evaluate;
	private ImageView star01, star02, star03, star04, star05, image_hidden;
	private EvaluationAdapter evaAdapter;
	private EvaluationModel evaModel;
	private String orderId;
	private ImageView top_view_back;
	private LayoutInflater inflater;
	private View commitView; // 分享弹出菜单布局
	private PopupWindow commitWindow;
	/**
	 * A process-wide loader instance; onCreate initializes it before any displayImage call below.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.evaluation);

		// The same id is passed to getOrderInfo, orderShare and insertEvaluate; getStringExtra
		// gives null when the extra is missing.
		orderId = getIntent().getStringExtra("orderId");

		evaModel = new EvaluationModel(this);
		// The listener is registered before the request is sent so that the order reply reaches
		// OnMessageResponse.
		evaModel.addResponseListener(this);
		evaModel.getOrderInfo(orderId);

		image_hidden = (ImageView)findViewById(R.id.image_hidden);
		
		// The screen size is used only for the popup width, which is 70% of the screen width: a
		// 1080 px wide display gives 756 px.
		Display display = EvaluationActivity.this.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(EvaluationActivity.this);
		imageLoader.init(configuration);
		
		inflater = LayoutInflater.from(EvaluationActivity.this);
		commitView = inflater.inflate(R.layout.commit_order, null);
		commitWindow = new PopupWindow(commitView,
				(int) (size.x * 0.7), LayoutParams.WRAP_CONTENT);
		/* 给popwindow 添加背景 */
		commitWindow.setBackgroundDrawable(new ColorDrawable(0));
		/* 设置触摸非popwindow区域，popwindow隐藏 */
		commitWindow.setFocusable(true);
		commitWindow.update();

		// However the popup closes (a button or a touch outside it), the window goes back to full
		// opacity after being dimmed to 0.7 when it was shown.
		commitWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});

		btn_share = (Button) this.findViewById(R.id.btn_share);
		btn_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The popup's button handlers are set again on every share tap, and each new
				// handler replaces the previous one.
				commitView.findViewById(R.id.tv_sure).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Loading into the hidden view fills the memory cache, but the
								// lookup on the next line finds only a bitmap that is already
								// cached for this URI.
								imageLoader.displayImage("http://api.pharmacy.example"+evaModel.share.Image, image_hidden,JdyyApp.options);
								List<Bitmap> bitmap = MemoryCacheUtil.findCachedBitmapsForImageUri("http://api.pharmacy.example"+evaModel.share.Image, imageLoader.getMemoryCache());
								
								
								// When no cached bitmap is found, the default drawable is used as
								// the share thumbnail, so get(0) below returns either the cached
								// image or that fallback.
								if (bitmap==null||bitmap.size()==0) {
									Bitmap item = BitmapFactory.decodeResource(
											getResources(), R.drawable.default_image);
									bitmap.add(item);
								}
								
								// The title, content, URL and image path are read from
								// evaModel.share at tap time, so they must already be filled in.
								Share share = new Share(EvaluationActivity.this,evaModel.share.ShareTitle,evaModel.share.ShareContent, evaModel.share.URL,bitmap.get(0));
								share.showShareView();

								commitWindow.dismiss();
								
								// This share request is also sent from onResp on ERR_OK; its reply
								// is handled in the OrderShare branch of OnMessageResponse.
								evaModel.orderShare(orderId);
							}
						});
				commitView.findViewById(R.id.tv_cancle).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								commitWindow.dismiss();
							}
						});
				// Dims this window while the popup is open; the dismiss listener above brings it
				// back to 1.
				backgroundAlpha(0.7f);
				commitWindow.showAtLocation(commitView, Gravity.CENTER, 0, 0);
			}
		});

		btn_evaluate = (Button) this.findViewById(R.id.btn_evaluate);
		btn_evaluate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(evaModel.CommentToGift.equals("0")){
					evaModel.insertEvaluate(orderId);		
				}else{
					evaModel.insertEvaluate(orderId);
				}
			}
		});

		pro_list = (ListView) this.findViewById(R.id.pro_list);

		star01 = (ImageView) findViewById(R.id.star01);
		// Each star handler sets the grade N and lights stars 1 through N. For example, tapping
		// star03 stores 3 and turns on the first three stars. The handlers refer to star02–star05
		// before those fields are assigned, which works because taps can only happen after
		// onCreate returns.
		star01.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				evaModel.order.storeInt = 1;
				star01.setImageResource(R.drawable.star_on);
				star02.setImageResource(R.drawable.star_off);
				star03.setImageResource(R.drawable.star_off);
				star04.setImageResource(R.drawable.star_off);
				star05.setImageResource(R.drawable.star_off);
			}
		});

		star02 = (ImageView) findViewById(R.id.star02);
		star02.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				evaModel.order.storeInt = 2;
				star01.setImageResource(R.drawable.star_on);
				star02.setImageResource(R.drawable.star_on);
				star03.setImageResource(R.drawable.star_off);
				star04.setImageResource(R.drawable.star_off);
				star05.setImageResource(R.drawable.star_off);
			}
		});

		star03 = (ImageView) findViewById(R.id.star03);
		star03.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				evaModel.order.storeInt = 3;
				star01.setImageResource(R.drawable.star_on);
				star02.setImageResource(R.drawable.star_on);
				star03.setImageResource(R.drawable.star_on);
				star04.setImageResource(R.drawable.star_off);
				star05.setImageResource(R.drawable.star_off);
			}
		});

		star04 = (ImageView) findViewById(R.id.star04);
		star04.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				evaModel.order.storeInt = 4;
				star01.setImageResource(R.drawable.star_on);
				star02.setImageResource(R.drawable.star_on);
				star03.setImageResource(R.drawable.star_on);
				star04.setImageResource(R.drawable.star_on);
				star05.setImageResource(R.drawable.star_off);
			}
		});

		star05 = (ImageView) findViewById(R.id.star05);
		star05.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				evaModel.order.storeInt = 5;
				star01.setImageResource(R.drawable.star_on);
				star02.setImageResource(R.drawable.star_on);
				star03.setImageResource(R.drawable.star_on);
				star04.setImageResource(R.drawable.star_on);
				star05.setImageResource(R.drawable.star_on);
			}
		});

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EvaluationActivity.this.finish();
			}
		});
	}

	/**
	 * These lifecycle overrides only call the superclass.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sends each reply to the branch whose URL ending it matches; the three endings differ, so a
	 * reply runs at most one branch.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		if(url.endsWith("/OrderShare!apiOrderShare.html2")){
			// When the share is confirmed, the button is relabelled "已分享" (shared) and can't be
			// tapped again.
			if(evaModel.orderStatus.success==1){
				btn_share.setText("已分享");
				btn_share.setClickable(false);
			}
		}
		
		if (url.endsWith("/OrderEvaluation!apiOrderEvaluation.html2")) {

			if (evaModel.responseStatus.success == 1) {
				// A non-empty remarkGrade means the order is already rated, so the stored grade is
				// shown read-only and sharing is offered instead of rating.
				if(evaModel.order.remarkGrade!=null&&!evaModel.order.remarkGrade.equals("")){
					btn_evaluate.setVisibility(View.GONE);
					btn_share.setVisibility(View.VISIBLE);
					// Only "5" through "2" have their own branch; any other non-empty value, such
					// as "1" or "0", falls to the last branch and lights a single star.
					if(evaModel.order.remarkGrade.equals("5")){
						star01.setImageResource(R.drawable.star_on);
						star02.setImageResource(R.drawable.star_on);
						star03.setImageResource(R.drawable.star_on);
						star04.setImageResource(R.drawable.star_on);
						star05.setImageResource(R.drawable.star_on);
					}else if(evaModel.order.remarkGrade.equals("4")){
						star01.setImageResource(R.drawable.star_on);
						star02.setImageResource(R.drawable.star_on);
						star03.setImageResource(R.drawable.star_on);
						star04.setImageResource(R.drawable.star_on);
						star05.setImageResource(R.drawable.star_off);
					}else if(evaModel.order.remarkGrade.equals("3")){
						star01.setImageResource(R.drawable.star_on);
						star02.setImageResource(R.drawable.star_on);
						star03.setImageResource(R.drawable.star_on);
						star04.setImageResource(R.drawable.star_off);
						star05.setImageResource(R.drawable.star_off);
					}else if(evaModel.order.remarkGrade.equals("2")){
						star01.setImageResource(R.drawable.star_on);
						star02.setImageResource(R.drawable.star_on);
						star03.setImageResource(R.drawable.star_off);
						star04.setImageResource(R.drawable.star_off);
						star05.setImageResource(R.drawable.star_off);
					}else{
						star01.setImageResource(R.drawable.star_on);
						star02.setImageResource(R.drawable.star_off);
						star03.setImageResource(R.drawable.star_off);
						star04.setImageResource(R.drawable.star_off);
						star05.setImageResource(R.drawable.star_off);
					}
					star01.setClickable(false);
					star02.setClickable(false);
					star03.setClickable(false);
					star04.setClickable(false);
					star05.setClickable(false);
				}else{
					// Not yet rated: the rate button is shown; the share button's visibility is
					// left as the layout sets it.
					btn_evaluate.setVisibility(View.VISIBLE);
				}
				
				// A whetherShare value of "1" marks the order as already shared; any other value
				// leaves the button labelled "点击分享" (tap to share).
				if (evaModel.order.whetherShare.equals("1")) {
					btn_share.setText("已分享");
					btn_share.setClickable(false);
				}else{
					btn_share.setText("点击分享");
				}
				
				// 订单评论填写页，显示商品信息
				evaAdapter = new EvaluationAdapter(this, evaModel.order.proList);
				// A new adapter is built on each successful order reply, so the list always shows
				// the latest product list.
				pro_list.setAdapter(evaAdapter);
			}
		}

		if (url.endsWith("/InsertEvaluation!apiInsertEvaluation.html2")) {
			// After a successful submission the rate button is swapped for the share button and
			// the stars are locked, so the submitted grade can't be changed on this screen.
			if (evaModel.insertStatus.success == 1) {
				ToastView toast = new ToastView(EvaluationActivity.this,
						"评论成功！");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				
				btn_evaluate.setVisibility(View.GONE);
				btn_share.setVisibility(View.VISIBLE);
				star01.setClickable(false);
				star02.setClickable(false);
				star03.setClickable(false);
				star04.setClickable(false);
				star05.setClickable(false);
			}
		}
	}

	/**
	 * Sets the whole window's alpha, for example 0.7 while the popup is shown and 1 after it
	 * closes. FLAG_DIM_BEHIND is added on every call and is never cleared here.
	 */
	public void backgroundAlpha(float bgAlpha) {
		LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	
	/**
	 * Incoming requests are ignored.
	 */
	@Override
	public void onReq(BaseReq arg0) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Cancel and denial show a message and close the screen. Success records the share through
		// orderShare, then shows a message and closes. Any other code shows a message and keeps
		// the screen open.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "分享取消",Toast.LENGTH_LONG).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "分享被拒绝",Toast.LENGTH_LONG).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			evaModel.orderShare(orderId);
			Toast.makeText(this, "发送成功",Toast.LENGTH_LONG).show();
			finish();
		  break;
		default:
			Toast.makeText(this, "分享返回",Toast.LENGTH_LONG).show();
			break;
		}
	}
}
