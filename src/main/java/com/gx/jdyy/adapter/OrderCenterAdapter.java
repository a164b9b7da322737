/*
 * Fills each row of an order list with one order's number, store, time label, status text and up
 * to three action buttons. The choices come from the order's refund, cancel, Stauts, pay-type and
 * shipping fields. The constructor builds two popup windows once and every row shares them: a
 * reason popup, whose chosen or typed text is kept in the reason field, and a receipt-confirmation
 * popup. A row's button click first rebinds the popup's confirm listener to that row's position,
 * then dims the host window and shows the popup; each popup's dismiss listener restores full
 * opacity. Actions go to OrderCenterModel (cancel, refund, confirm payment, confirm receipt,
 * delete) or start the detail, tracking and evaluation activities. The context must be an
 * Activity, and an OrderCenterActivity wherever a cancel statistics event is sent.
 */
package com.gx.jdyy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.activity.EvaluationActivity;
import com.gx.jdyy.activity.KuaiDiDetailActivity;
import com.gx.jdyy.activity.OrderCenterActivity;
import com.gx.jdyy.activity.OrderDetailActivity;
import com.gx.jdyy.model.OrderCenterModel;
import com.gx.jdyy.protocol.CENTER_ORDER;
import com.gx.jdyy.view.Share;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderCenterAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Holds the same list object the caller passes in, not a copy, so the caller's later changes
	 * show up once the list view is refreshed; getCount treats a null list as empty.
	 */
	private ArrayList<CENTER_ORDER> orderList = new ArrayList<CENTER_ORDER>();
	private LayoutInflater inflater;
	/**
	 * Shared image loader; the constructor initialises it with the default configuration, and both
	 * the hidden share image and the share bitmap lookup use its memory cache.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private PopupWindow popupWindow;
	private View pwView;
	private EditText et_reason;
	/**
	 * Last reason picked or typed in the reason popup; it is shared by all rows, null until the
	 * first choice, and never reset between popup openings, so an earlier choice is sent again
	 * unless the user changes it.
	 */
	private String reason;
	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;
	/**
	 * Always two decimals, e.g. 8.5 formats as "8.50" and 3 as "3.00".
	 */
	DecimalFormat df = new DecimalFormat("#0.00");
	private View commitView;
	private PopupWindow commitWindow;
	/**
	 * Receives every order action (cancel, refund, confirm payment, confirm receipt, delete), each
	 * called with the order's OrderID and its list position.
	 */
	private OrderCenterModel listModel;
	/**
	 * The "userInfo" preferences; only the "uid" entry is read, as the label of the cancel
	 * statistics events, defaulting to "" when absent.
	 */
	private SharedPreferences shared;
	/**
	 * Builds everything that every row shares: the preferences handle, the inflater, the image
	 * loader setup and both popups sized from the screen width.
	 */
	public OrderCenterAdapter(Context context,ArrayList<CENTER_ORDER> orderList,final OrderCenterModel listModel){
		this.context = context;
		shared = context.getSharedPreferences("userInfo", 0);
		this.orderList = orderList;
		this.listModel = listModel;
		inflater = LayoutInflater.from(context);
		imageLoader
		.init(ImageLoaderConfiguration.createDefault(context));
		
		// The display width sets both popups' widths; the cast fails if the context is not an
		// Activity.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		// One reason view for the whole adapter; the buttons of the different rows swap its
		// dialog_title text and tv_sure listener before showing it.
		pwView = inflater.inflate(R.layout.cancle_order_reason, null);
		tv_one = (TextView) pwView.findViewById(R.id.tv_one);
		// The three preset reasons act like a single choice: tapping one stores its text in reason
		// and highlights only that one, turning the other two white.
		tv_one.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reason = tv_one.getText().toString();
				tv_one.setBackgroundColor(0xfff1f1f1);
				tv_two.setBackgroundColor(0xffffffff);
				tv_three.setBackgroundColor(0xffffffff);
			}
		});
		tv_two = (TextView) pwView.findViewById(R.id.tv_two);
		tv_two.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reason = tv_two.getText().toString();
				tv_one.setBackgroundColor(0xffffffff);
				tv_two.setBackgroundColor(0xfff1f1f1);
				tv_three.setBackgroundColor(0xffffffff);
			}
		});
		tv_three = (TextView) pwView.findViewById(R.id.tv_three);
		tv_three.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reason = tv_three.getText().toString();
				tv_one.setBackgroundColor(0xffffffff);
				tv_two.setBackgroundColor(0xffffffff);
				tv_three.setBackgroundColor(0xfff1f1f1);
			}
		});
		et_reason = (EditText) pwView.findViewById(R.id.et_reason);
		// Typing replaces any preset: after every edit, deletions included, reason becomes the
		// field's full text (possibly "") and all three presets turn white.
		et_reason.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				reason = et_reason.getText().toString();
				tv_one.setBackgroundColor(0xffffffff);
				tv_two.setBackgroundColor(0xffffffff);
				tv_three.setBackgroundColor(0xffffffff);
			}
		});
		// The cancel button only closes the popup; the dismiss listener below then restores the
		// window's opacity.
		pwView.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		// 70% of the display width, e.g. 1080 px gives (int)756.0 = 756 px; height wraps the
		// content.
		popupWindow = new PopupWindow(pwView, (int)(size.x*0.7), LayoutParams.WRAP_CONTENT);  
		
		// 设置点击窗口外边窗口消失  
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		
		// 设置此参数获得焦点，否则无法点击  
		popupWindow.setFocusable(true);
		popupWindow.update();
		// Runs on every way the popup closes (cancel button, outside touch, confirm handlers), so
		// the 0.7 dimming set before showing is always undone.
		popupWindow.setOnDismissListener(new OnDismissListener() {

		    @Override
		    public void onDismiss() {
		            backgroundAlpha(1f);
		    }
		});
		
		// Second shared popup, shown only on receipt confirmation for orders with share content;
		// its tv_sure and tv_cancle listeners are rebound per click like the reason popup's.
		commitView = inflater.inflate(R.layout.commit_order, null);
		commitWindow = new PopupWindow(commitView, (int)(size.x*0.7), LayoutParams.WRAP_CONTENT);  
		
		// 设置点击窗口外边窗口消失  
		commitWindow.setBackgroundDrawable(new ColorDrawable(0));
		
		// 设置此参数获得焦点，否则无法点击  
		commitWindow.setFocusable(true);
		commitWindow.update();
		commitWindow.setOnDismissListener(new OnDismissListener() {

		    @Override
		    public void onDismiss() {
		            backgroundAlpha(1f);
		    }
		});
	}
	/**
	 * Sets the host Activity window's alpha, 0.7 before a popup is shown and 1 on dismiss. The
	 * window attributes must be fetched, changed and set back for the change to apply.
	 * FLAG_DIM_BEHIND is added on every call and never cleared here.
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		   WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		   lp.alpha = bgAlpha; 
		   ((Activity) context).getWindow().setAttributes(lp);
		   ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
	}

	@Override
	public int getCount() {
		// Null-safe count; the list view only asks getItem and getView for positions below this
		// count.
		return orderList != null? orderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the item id, so ids follow list order rather than order identity.
		return position;
	}

	/**
	 * Rows are recycled, so each branch below sets its own text, button visibility and listeners
	 * over whatever the reused view showed before. Listeners capture position and read
	 * orderList.get(position) only at click time, so they act on whatever order sits at that index
	 * when clicked.
	 */
	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row inflates the cell layout once and caches its views in a ViewHolder stored as
		// the view's tag; recycled rows reuse that holder.
		if(contentView == null){
			holder = new ViewHolder();
			contentView = inflater.inflate(R.layout.order_center_cell, null);
			holder.ll_orderDetail = (LinearLayout) contentView.findViewById(R.id.ll_orderDetail); 
			holder.billid = (TextView) contentView.findViewById(R.id.billid);
			holder.paytime = (TextView) contentView.findViewById(R.id.paytime);
			holder.storename = (TextView) contentView.findViewById(R.id.storename);
			holder.status = (TextView) contentView.findViewById(R.id.status);
			holder.detail_list = (ListView) contentView.findViewById(R.id.detail_list);
			holder.btn_one = (Button) contentView.findViewById(R.id.btn_one);
			holder.btn_two = (Button) contentView.findViewById(R.id.btn_two);
			holder.btn_three = (Button) contentView.findViewById(R.id.btn_three);
			holder.timeTitle = (TextView) contentView.findViewById(R.id.timeTitle);
			holder.giftContent = (TextView) contentView.findViewById(R.id.giftContent);
			holder.giftLine = contentView.findViewById(R.id.giftLine);
			holder.image_hidden = (ImageView) contentView.findViewById(R.id.image_hidden);
			holder.bag_line = contentView.findViewById(R.id.bag_line);
			holder.bag_all = (LinearLayout) contentView.findViewById(R.id.bag_all);
			holder.bag_money = (TextView) contentView.findViewById(R.id.bag_money);
			holder.iv_ziti = (ImageView) contentView.findViewById(R.id.iv_ziti);
			holder.iv_2h = (ImageView) contentView.findViewById(R.id.iv_2h);
			holder.iv_post = (ImageView) contentView.findViewById(R.id.iv_post);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder) contentView.getTag();
		}
		
		// Shipping codes "1", "2" and "3" each show exactly one of the three shipping icons and
		// hide the other two; shipping must not be null.
		if(orderList.get(position).shipping.equals("1")){
			holder.iv_ziti.setVisibility(View.VISIBLE);
			holder.iv_2h.setVisibility(View.GONE);
			holder.iv_post.setVisibility(View.GONE);
		}else if(orderList.get(position).shipping.equals("2")){
			holder.iv_ziti.setVisibility(View.GONE);
			holder.iv_2h.setVisibility(View.VISIBLE);
			holder.iv_post.setVisibility(View.GONE);
		}else if(orderList.get(position).shipping.equals("3")){
			holder.iv_ziti.setVisibility(View.GONE);
			holder.iv_2h.setVisibility(View.GONE);
			holder.iv_post.setVisibility(View.VISIBLE);
		}
		
		holder.billid.setText(orderList.get(position).BillID);
		holder.storename.setText(orderList.get(position).StoreName);
		if(Float.valueOf(orderList.get(position).totalDiscountPrice)>0){
			holder.bag_line.setVisibility(View.VISIBLE);
			holder.bag_all.setVisibility(View.VISIBLE);
			holder.bag_money.setText("\uffe5 "+df.format(Float.valueOf(orderList.get(position).totalDiscountPrice)));
		}else{
			holder.bag_line.setVisibility(View.GONE);
			holder.bag_all.setVisibility(View.GONE);
		}
		// Loads the share image into the hidden image view; with in-memory caching, this is the
		// bitmap the receipt-confirmation share handler later looks up by the same URI.
		if(orderList.get(position).share != null){
			imageLoader.displayImage("http://api.shop.example"+orderList.get(position).share.Image,
					holder.image_hidden,JdyyApp.options);
		}
		
		// Gift text joins Title and PlatTitle with no separator, skipping any that is null or
		// empty, e.g. "A" and "B" give "AB"; when both are skipped the gift row is hidden.
		String titleString = "";
		if(orderList.get(position).Title != null && !orderList.get(position).Title.equals("")){
			titleString += orderList.get(position).Title;
		}
		if(orderList.get(position).PlatTitle != null && !orderList.get(position).PlatTitle.equals("")){
			titleString += orderList.get(position).PlatTitle;
		}
		
		//赠品信息
		if(titleString.length()>0){
			holder.giftContent.setText(titleString);
			holder.giftContent.setVisibility(View.VISIBLE);
			holder.giftLine.setVisibility(View.VISIBLE);
		}else{
			holder.giftContent.setVisibility(View.GONE);
			holder.giftLine.setVisibility(View.GONE);
		}
		// Orders whose StoreID is "95309" use this first rule set, which has refund states and
		// refund buttons; other stores use the else branch further down, where the matching
		// buttons cancel instead. StoreID must not be null.
		if(orderList.get(position).StoreID.equals("95309")){
			// Checked in this order, so refund state wins over everything else: an order with
			// Stauts "2" and refundsed "1" shows 已退款 (refunded). An order with applyMoneyBack
			// "true" and refundsed "0" shows 退款中 (refund in progress) whatever its Stauts.
			// refundsed, applyMoneyBack and CancelOrder must all be non-null.
			if(orderList.get(position).refundsed.equals("1")){
				holder.timeTitle.setText("申请退款时间：");
				holder.paytime.setText(orderList.get(position).applyMoneyBackTime);
				holder.status.setText("已退款");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.GONE);
				holder.btn_three.setVisibility(View.GONE);
			}else if(orderList.get(position).applyMoneyBack.equals("true") && orderList.get(position).refundsed.equals("0")){
				holder.timeTitle.setText("申请退款时间：");
				holder.paytime.setText(orderList.get(position).applyMoneyBackTime);
				holder.status.setText("退款中");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.GONE);
				holder.btn_three.setVisibility(View.GONE);
			}else if(orderList.get(position).CancelOrder.equals("true")){
				holder.timeTitle.setText("需求时间：");
				holder.paytime.setText(orderList.get(position).paytime);
				holder.status.setText("已取消");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.GONE);
				holder.btn_three.setVisibility(View.GONE);
				holder.btn_three.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listModel.deleteOrder(orderList.get(position).OrderID, position);
					}
				});
			}else if (orderList.get(position).Stauts.equals("0")) {
				holder.timeTitle.setText("需求时间：");
				holder.paytime.setText(orderList.get(position).paytime);
				if(orderList.get(position).PayType.equals("cod")){
					holder.status.setText("货到付款");
					holder.btn_one.setText(R.string.order_gone);
					holder.btn_one.setVisibility(View.VISIBLE);
					holder.btn_two.setText("已付款");
					holder.btn_two.setVisibility(View.VISIBLE);
					holder.btn_three.setVisibility(View.GONE);
					holder.btn_one.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The shared popup is retitled and its confirm listener replaced on
							// each click, so the confirm acts on the row whose button was tapped
							// last.
							TextView dialog_title = (TextView) pwView.findViewById(R.id.dialog_title);
							dialog_title.setText("取消原因");
							pwView.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Sends the current reason and the order's Stauts with the
									// cancel request, then closes the popup and logs an
									// "order_cancer" statistics event labelled with the stored
									// uid.
									listModel.cancalOrder(orderList.get(position).OrderID,position,reason,orderList.get(position).Stauts);
									popupWindow.dismiss();
									StatService.onEvent((OrderCenterActivity)context, "order_cancer", shared.getString("uid", ""), 1);
								}
							});
							
							// Dims the window before showing; the popup's dismiss listener sets
							// the alpha back to 1.
							backgroundAlpha(0.7f);
							popupWindow.showAtLocation(pwView, Gravity.CENTER, 0, 0);
						}
					});
					holder.btn_two.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							listModel.confirmPay(orderList.get(position).OrderID,position);
						}
					});
				}else {
					holder.status.setText("待付款");
					holder.btn_one.setText(R.string.order_gone);
					holder.btn_two.setText("去付款");
					holder.btn_one.setVisibility(View.VISIBLE);
					holder.btn_two.setVisibility(View.VISIBLE);
					holder.btn_three.setVisibility(View.GONE);
					holder.btn_one.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							TextView dialog_title = (TextView) pwView.findViewById(R.id.dialog_title);
							dialog_title.setText("取消原因");
							pwView.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									listModel.cancalOrder(orderList.get(position).OrderID,position,reason,orderList.get(position).Stauts);
									popupWindow.dismiss();
									StatService.onEvent((OrderCenterActivity)context, "order_cancer", shared.getString("uid", ""), 1);
								}
							});
							
							backgroundAlpha(0.7f);
							popupWindow.showAtLocation(pwView, Gravity.CENTER, 0, 0);
						}
					});
					holder.btn_two.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				}
			}else if (orderList.get(position).Stauts.equals("1")) {
				holder.timeTitle.setText("需求时间：");
				holder.btn_one.setText("申请退款");
				holder.paytime.setText(orderList.get(position).paytime);
				holder.status.setText("已确认");
				holder.btn_one.setVisibility(View.VISIBLE);
				holder.btn_two.setVisibility(View.GONE);
				holder.btn_three.setVisibility(View.GONE);
				holder.btn_one.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TextView dialog_title = (TextView) pwView.findViewById(R.id.dialog_title);
						dialog_title.setText("退款原因");
						pwView.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								listModel.applyRefund(orderList.get(position).OrderID,position,reason,orderList.get(position).Stauts);
								popupWindow.dismiss();
							}
						});
						
						backgroundAlpha(0.7f);
						popupWindow.showAtLocation(pwView, Gravity.CENTER, 0, 0);
					}
				});
			}else if (orderList.get(position).Stauts.equals("2")) {
				holder.timeTitle.setText("付款时间：");
				holder.btn_one.setText("申请退款");
				holder.paytime.setText(orderList.get(position).payMoneyTime);
				holder.status.setText("已付款");
				holder.btn_one.setVisibility(View.VISIBLE);
				holder.btn_two.setVisibility(View.GONE);
				holder.btn_three.setVisibility(View.GONE);
				holder.btn_one.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TextView dialog_title = (TextView) pwView.findViewById(R.id.dialog_title);
						dialog_title.setText("退款原因");
						pwView.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								listModel.applyRefund(orderList.get(position).OrderID,position,reason,orderList.get(position).Stauts);
								popupWindow.dismiss();
							}
						});
						
						backgroundAlpha(0.7f);
						popupWindow.showAtLocation(pwView, Gravity.CENTER, 0, 0);
					}
				});
			}else if(orderList.get(position).Stauts.equals("3") || orderList.get(position).Stauts.equals("4")){
				if (orderList.get(position).Stauts.equals("3")) {
					holder.timeTitle.setText("配送时间：");
					holder.paytime.setText(orderList.get(position).storeConfirmOrderTime);
					holder.status.setText("配送中");
				}
				if(orderList.get(position).Stauts.equals("4")){
					holder.timeTitle.setText("送达时间：");
					holder.paytime.setText(orderList.get(position).HasServedTime);
					holder.status.setText("已送达");
				}
				holder.btn_one.setVisibility(View.VISIBLE);
				holder.btn_two.setVisibility(View.VISIBLE);
				holder.btn_three.setVisibility(View.VISIBLE);
				
				// Tracking is hidden when the two area ids match after trimming, e.g. " 12" and
				// "12" match; otherwise btn_one becomes 物流跟踪 and opens KuaiDiDetailActivity with
				// the orderId. Both ids must be non-null.
				if(orderList.get(position).storeBusinessAreaId.trim().equals(orderList.get(position).businessAreaId.trim())){
					holder.btn_one.setVisibility(View.GONE);
				}else{
					holder.btn_one.setText("物流跟踪");
					holder.btn_one.setVisibility(View.VISIBLE);
				}
				
				holder.btn_two.setText("确认收货");
				
				holder.btn_three.setText("申请退款");
				holder.btn_one.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it = new Intent(context, KuaiDiDetailActivity.class);
						it.putExtra("orderId", orderList.get(position).OrderID);
						context.startActivity(it);
					}
				});
				holder.btn_two.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The confirm popup appears only when the model's ComfirmOrderToGift is
						// "0" and the order has share data with a non-empty ShareTitle; otherwise
						// receipt is confirmed at once with no popup.
						if(listModel.ComfirmOrderToGift.equals("0")&&orderList.get(position).share != null&&orderList.get(position).share.ShareTitle != null&&!orderList.get(position).share.ShareTitle.equals("")){
							commitView.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Looks up the share image in the loader's memory cache under
									// the same URI used for the hidden image; an empty result gets
									// the default_image drawable added so that get(0) has a bitmap
									// to share.
									List<Bitmap> bitmap = MemoryCacheUtil
											.findCachedBitmapsForImageUri(
													"http://api.shop.example"
															+ orderList.get(position).share.Image,
													imageLoader
															.getMemoryCache());
									if (bitmap == null || bitmap.size() == 0) {
										Bitmap item = BitmapFactory.decodeResource(
												context.getResources(),
												R.drawable.default_image);
										bitmap.add(item);
									}
									// The share view is shown first, then receipt is confirmed and
									// the popup closed; the popup's cancel button confirms receipt
									// too, just without sharing.
									new Share(
											context,
											orderList.get(position).share.ShareTitle,
											orderList.get(position).share.ShareContent,
											orderList.get(position).share.URL,
											bitmap.get(0)).showShareView();
									listModel.commitOrder(orderList.get(position).OrderID,position);
									commitWindow.dismiss();
								}
							});
							commitView.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									listModel.commitOrder(orderList.get(position).OrderID,position);
									commitWindow.dismiss();
								}
							});
							backgroundAlpha(0.7f);
							commitWindow.showAtLocation(commitView, Gravity.CENTER, 0, 0);
						}else{
							listModel.commitOrder(orderList.get(position).OrderID,position);
						}
					}
				});
				// Refund here works as for confirmed orders: the reason popup titled 退款原因, then
				// applyRefund with the chosen reason.
				holder.btn_three.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TextView dialog_title = (TextView) pwView.findViewById(R.id.dialog_title);
						dialog_title.setText("退款原因");
						pwView.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								listModel.applyRefund(orderList.get(position).OrderID,position,reason,orderList.get(position).Stauts);
								popupWindow.dismiss();
							}
						});
						
						backgroundAlpha(0.7f);
						popupWindow.showAtLocation(pwView, Gravity.CENTER, 0, 0);
					}
				});
			}else if (orderList.get(position).Stauts.equals("5")) {
				holder.timeTitle.setText("签收时间：");
				holder.paytime.setText(orderList.get(position).ReceiveProductTime);
				holder.status.setText("已签收");
				holder.btn_one.setVisibility(View.VISIBLE);
				holder.btn_two.setVisibility(View.VISIBLE);
				holder.btn_three.setVisibility(View.GONE);

				if(orderList.get(position).storeBusinessAreaId.trim().equals(orderList.get(position).businessAreaId.trim())){
					holder.btn_one.setVisibility(View.GONE);
				}else{
					holder.btn_one.setText("物流跟踪");
					holder.btn_one.setVisibility(View.VISIBLE);
				}
				
				holder.btn_two.setText("去评价");
				// The evaluate button is restyled with the order_center_btn_bg background and dark
				// text; nothing in this method restores those on a later bind.
				holder.btn_two.setBackgroundResource(R.drawable.order_center_btn_bg);
				holder.btn_two.setTextColor(0xff333333);
				holder.btn_one.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it = new Intent(context, KuaiDiDetailActivity.class);
						it.putExtra("orderId", orderList.get(position).OrderID);
						context.startActivity(it);
					}
				});
				holder.btn_two.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it = new Intent(context, EvaluationActivity.class);
						it.putExtra("orderId", orderList.get(position).OrderID);
						context.startActivity(it);
					}
				});
				
			}else if(orderList.get(position).Stauts.equals("7")){
				holder.timeTitle.setText("需求时间：");
				holder.paytime.setText(orderList.get(position).paytime);
				holder.status.setText("无效需求");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.GONE);
				holder.btn_three.setVisibility(View.GONE);
				holder.btn_three.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listModel.deleteOrder(orderList.get(position).OrderID, position);
					}
				});
			}else if(orderList.get(position).Stauts.equals("9")){
				holder.timeTitle.setText("需求时间：");
				holder.paytime.setText(orderList.get(position).paytime);
				holder.status.setText("药店取消");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.GONE);
				holder.btn_three.setVisibility(View.GONE);
				holder.btn_three.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listModel.deleteOrder(orderList.get(position).OrderID, position);
					}
				});
			}
		}else{
			// Rule set for all other stores: it checks CancelOrder, then Stauts "0", "1", "3",
			// "4", "5", "7" and "9", with no refund states; the cancel actions use
			// R.string.order_gone and call cancalOrder.
			if(orderList.get(position).CancelOrder.equals("true")){
				holder.timeTitle.setText("需求时间：");
				holder.paytime.setText(orderList.get(position).paytime);
				holder.status.setText("已取消");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.GONE);
				holder.btn_three.setVisibility(View.GONE);
				holder.btn_three.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listModel.deleteOrder(orderList.get(position).OrderID, position);
					}
				});
			}else if (orderList.get(position).Stauts.equals("0")) {
				holder.timeTitle.setText("需求时间：");
				holder.paytime.setText(orderList.get(position).paytime);
				// Here a cash-on-delivery pending order shows only the cancel button; btn_two is
				// hidden.
				if(orderList.get(position).PayType.equals("cod")){
					holder.status.setText("货到付款");
					holder.btn_one.setText(R.string.order_gone);
					holder.btn_one.setVisibility(View.VISIBLE);
					holder.btn_two.setVisibility(View.GONE);
					holder.btn_three.setVisibility(View.GONE);
					holder.btn_one.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							TextView dialog_title = (TextView) pwView.findViewById(R.id.dialog_title);
							dialog_title.setText("取消原因");
							pwView.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									listModel.cancalOrder(orderList.get(position).OrderID,position,reason,orderList.get(position).Stauts);
									popupWindow.dismiss();
									StatService.onEvent((OrderCenterActivity)context, "order_cancer", shared.getString("uid", ""), 1);
								}
							});
							
							backgroundAlpha(0.7f);
							popupWindow.showAtLocation(pwView, Gravity.CENTER, 0, 0);
						}
					});
					holder.btn_two.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							listModel.confirmPay(orderList.get(position).OrderID,position);
						}
					});
				}else {
					holder.status.setText("待付款");
					holder.btn_one.setText(R.string.order_gone);
					holder.btn_two.setText("去付款");
					holder.btn_one.setVisibility(View.VISIBLE);
					holder.btn_two.setVisibility(View.VISIBLE);
					holder.btn_three.setVisibility(View.GONE);
					holder.btn_one.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							TextView dialog_title = (TextView) pwView.findViewById(R.id.dialog_title);
							dialog_title.setText("取消原因");
							pwView.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									listModel.cancalOrder(orderList.get(position).OrderID,position,reason,orderList.get(position).Stauts);
									popupWindow.dismiss();
									StatService.onEvent((OrderCenterActivity)context, "order_cancer", shared.getString("uid", ""), 1);
								}
							});
							
							backgroundAlpha(0.7f);
							popupWindow.showAtLocation(pwView, Gravity.CENTER, 0, 0);
						}
					});
					holder.btn_two.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				}
			}else if (orderList.get(position).Stauts.equals("1")) {
				// A confirmed order here offers cancel, not refund; confirming sends cancalOrder
				// with the reason and logs the statistics event.
				holder.timeTitle.setText("需求时间：");
				holder.btn_one.setText(R.string.order_gone);
				holder.paytime.setText(orderList.get(position).paytime);
				holder.status.setText("已确认");
				holder.btn_one.setVisibility(View.VISIBLE);
				holder.btn_two.setVisibility(View.GONE);
				holder.btn_three.setVisibility(View.GONE);
				holder.btn_one.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TextView dialog_title = (TextView) pwView.findViewById(R.id.dialog_title);
						dialog_title.setText("取消原因");
						pwView.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								listModel.cancalOrder(orderList.get(position).OrderID,position,reason,orderList.get(position).Stauts);
								popupWindow.dismiss();
								StatService.onEvent((OrderCenterActivity)context, "order_cancer", shared.getString("uid", ""), 1);
							}
						});
						
						backgroundAlpha(0.7f);
						popupWindow.showAtLocation(pwView, Gravity.CENTER, 0, 0);
					}
				});
			}else if(orderList.get(position).Stauts.equals("3") || orderList.get(position).Stauts.equals("4")){
				if (orderList.get(position).Stauts.equals("3")) {
					holder.timeTitle.setText("配送时间：");
					holder.paytime.setText(orderList.get(position).storeConfirmOrderTime);
					holder.status.setText("配送中");
				}
				if(orderList.get(position).Stauts.equals("4")){
					holder.timeTitle.setText("送达时间：");
					holder.paytime.setText(orderList.get(position).HasServedTime);
					holder.status.setText("已送达");
				}
				holder.btn_one.setVisibility(View.VISIBLE);
				holder.btn_two.setVisibility(View.VISIBLE);
				holder.btn_three.setVisibility(View.VISIBLE);
				
				if(orderList.get(position).storeBusinessAreaId.trim().equals(orderList.get(position).businessAreaId.trim())){
					holder.btn_one.setVisibility(View.GONE);
				}else{
					holder.btn_one.setText("物流跟踪");
					holder.btn_one.setVisibility(View.VISIBLE);
				}
				
				holder.btn_two.setText("确认收货");
				
				// In delivery or delivered, btn_three cancels the order here instead of requesting
				// a refund.
				holder.btn_three.setText(R.string.order_gone);
				holder.btn_one.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it = new Intent(context, KuaiDiDetailActivity.class);
						it.putExtra("orderId", orderList.get(position).OrderID);
						context.startActivity(it);
					}
				});
				// Receipt confirmation matches the first rule set: the share popup when
				// ComfirmOrderToGift is "0" and a ShareTitle exists, otherwise an immediate
				// commitOrder.
				holder.btn_two.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(listModel.ComfirmOrderToGift.equals("0")&&orderList.get(position).share != null&&orderList.get(position).share.ShareTitle != null&&!orderList.get(position).share.ShareTitle.equals("")){
							commitView.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									List<Bitmap> bitmap = MemoryCacheUtil
											.findCachedBitmapsForImageUri(
													"http://api.shop.example"
															+ orderList.get(position).share.Image,
													imageLoader
															.getMemoryCache());
									if (bitmap == null || bitmap.size() == 0) {
										Bitmap item = BitmapFactory.decodeResource(
												context.getResources(),
												R.drawable.default_image);
										bitmap.add(item);
									}
									new Share(
											context,
											orderList.get(position).share.ShareTitle,
											orderList.get(position).share.ShareContent,
											orderList.get(position).share.URL,
											bitmap.get(0)).showShareView();
									listModel.commitOrder(orderList.get(position).OrderID,position);
									commitWindow.dismiss();
								}
							});
							commitView.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									listModel.commitOrder(orderList.get(position).OrderID,position);
									commitWindow.dismiss();
								}
							});
							backgroundAlpha(0.7f);
							commitWindow.showAtLocation(commitView, Gravity.CENTER, 0, 0);
						}else{
							listModel.commitOrder(orderList.get(position).OrderID,position);
						}
					}
				});
				holder.btn_three.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TextView dialog_title = (TextView) pwView.findViewById(R.id.dialog_title);
						dialog_title.setText("取消原因");
						pwView.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// This cancel path sends no statistics event, unlike the other
								// cancel confirmations.
								listModel.cancalOrder(orderList.get(position).OrderID,position,reason,orderList.get(position).Stauts);
								popupWindow.dismiss();
							}
						});
						
						backgroundAlpha(0.7f);
						popupWindow.showAtLocation(pwView, Gravity.CENTER, 0, 0);
					}
				});
			}else if (orderList.get(position).Stauts.equals("5")) {
				holder.timeTitle.setText("签收时间：");
				holder.paytime.setText(orderList.get(position).ReceiveProductTime);
				holder.status.setText("已签收");
				holder.btn_one.setVisibility(View.VISIBLE);
				holder.btn_two.setVisibility(View.VISIBLE);
				holder.btn_three.setVisibility(View.GONE);

				if(orderList.get(position).storeBusinessAreaId.trim().equals(orderList.get(position).businessAreaId.trim())){
					holder.btn_one.setVisibility(View.GONE);
				}else{
					holder.btn_one.setText("物流跟踪");
					holder.btn_one.setVisibility(View.VISIBLE);
				}
				
				holder.btn_two.setText("去评价");
				holder.btn_two.setBackgroundResource(R.drawable.order_center_btn_bg);
				holder.btn_two.setTextColor(0xff333333);
				holder.btn_one.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it = new Intent(context, KuaiDiDetailActivity.class);
						it.putExtra("orderId", orderList.get(position).OrderID);
						context.startActivity(it);
					}
				});
				holder.btn_two.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it = new Intent(context, EvaluationActivity.class);
						it.putExtra("orderId", orderList.get(position).OrderID);
						context.startActivity(it);
					}
				});
				
			}else if(orderList.get(position).Stauts.equals("7")){
				holder.timeTitle.setText("需求时间：");
				holder.paytime.setText(orderList.get(position).paytime);
				holder.status.setText("无效需求");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.GONE);
				holder.btn_three.setVisibility(View.GONE);
				holder.btn_three.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listModel.deleteOrder(orderList.get(position).OrderID, position);
					}
				});
			}else if(orderList.get(position).Stauts.equals("9")){
				holder.timeTitle.setText("需求时间：");
				holder.paytime.setText(orderList.get(position).paytime);
				holder.status.setText("药店取消");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.GONE);
				holder.btn_three.setVisibility(View.GONE);
				holder.btn_three.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listModel.deleteOrder(orderList.get(position).OrderID, position);
					}
				});
			}
		}
		// Tapping the order's detail area opens OrderDetailActivity for this order whatever its
		// status.
		holder.ll_orderDetail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, OrderDetailActivity.class);
				it.putExtra("orderId", orderList.get(position).OrderID);
				context.startActivity(it);
			}
		});

		// Each bind builds a new nested adapter over this order's merchandise list, passing
		// StoreID along, and sets it on the row's inner ListView.
		OrderCenterCellAdapter shopCarCellAdapter = new OrderCenterCellAdapter(context, orderList.get(position).merchandise, orderList.get(position).StoreID);
		holder.detail_list.setAdapter(shopCarCellAdapter);
		return contentView;
	}
	
	/**
	 * Views of one row found once at inflation and kept in the row's tag, so recycled rows skip
	 * repeated findViewById lookups.
	 */
	class ViewHolder{
		LinearLayout ll_orderDetail;
		TextView billid;
		TextView paytime;
		TextView storename;
		TextView status;
		ListView detail_list;
		Button btn_one;
		Button btn_two;
		Button btn_three;
		TextView timeTitle;
		TextView giftContent;
		View giftLine;
		ImageView image_hidden;
		View bag_line;
		LinearLayout bag_all;
		TextView bag_money;
		ImageView iv_ziti;
		ImageView iv_2h;
		ImageView iv_post;
	}
}
