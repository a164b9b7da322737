/*
 * Shows the account page: a logged-out header with login and register buttons, or, once a
 * ProfileModel profile request succeeds, the user's name, red-packet balance, points, order
 * badges, unread-message badge and avatar. onCreateView wires the rows to onClick and requests
 * profile data only if a session id is stored. OnMessageResponse receives both the profile reply
 * and the daily sign-in reply from the model and updates the views. Login, registration, settings
 * and the message list are started for a result, and onActivityResult either refreshes the profile
 * or resets the header to the logged-out state.
 */
package com.gx.jdyy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.activity.AddressActivity;
import com.gx.jdyy.activity.BonusShareActivity;
import com.gx.jdyy.activity.CollectActivity;
import com.gx.jdyy.activity.InnerInfoActivity;
import com.gx.jdyy.activity.IntegralDetailActivity;
import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.activity.LoginActivity;
import com.gx.jdyy.activity.OrderCenterActivity;
import com.gx.jdyy.activity.RSSActivity;
import com.gx.jdyy.activity.RegisterActivity;
import com.gx.jdyy.activity.RemindActivity;
import com.gx.jdyy.activity.ServiceActivity;
import com.gx.jdyy.activity.SettingActivity;
import com.gx.jdyy.activity.StandingKitActivity;
import com.gx.jdyy.activity.SuggestActivity;
import com.gx.jdyy.activity.UserDataActivity;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.ProfileModel;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.Sign;
import com.gx.jdyy.view.MyConfirmDialog;
import com.gx.jdyy.view.MyConfirmDialog.IMyConfirmDialogYes;
import com.gx.jdyy.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment implements OnClickListener,
		BusinessResponse  {
	private View view;
	/**
	 * SharedPreferences file "userInfo"; its "sid" decides whether onCreateView requests profile
	 * data, and its "uid" is the name shown in tv_user.
	 */
	private SharedPreferences shared;
	private TextView btn_login,btn_register;
	private RelativeLayout btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btn10,btn_x,btn_order;
	private ProfileModel profileModel;
	private TextView tv_user,tv_red,tv_integral,tv_pay,tv_dispose;
	private LinearLayout login_register,login_order,log_before;
	private DecimalFormat df;
	private ImageView pay_bg,dispose_bg,set_up;
	private FrameLayout fl_pay,fl_dispose,fl_complete,fl_all;
	protected  ImageLoader imageLoader =ImageLoader.getInstance();
	private RoundImageView headImage;
	private LinearLayout ll_user;
	private TextView newMessage;
	private String uid;
	/**
	 * Sign-in dialog created by the daily sign-in row; OnMessageResponse updates its message when
	 * the sign-in reply arrives, so it must be assigned before that reply is delivered.
	 */
	private MyConfirmDialog signMcd;
	private Sign sign;
	/**
	 * Request code for the message list; unlike requests 101, 102 and 103, its result is matched
	 * against Activity.RESULT_OK rather than 200.
	 */
	private static final int INTENT_TO_MESSAGE = 45;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.profile, null);
		// Formats the red-packet balance with one decimal place, e.g. "5" becomes "5.0".
		df = new DecimalFormat("#0.0");
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		set_up=(ImageView) view.findViewById(R.id.set_up);
		set_up.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), SettingActivity.class);
				// Request 102: a result of 200 from settings makes onActivityResult reset the
				// header to the logged-out layout.
				startActivityForResult(it, 102);
			}
		});
		profileModel=new ProfileModel(getActivity());
		profileModel.addResponseListener(this);
		shared = getActivity().getSharedPreferences("userInfo",Activity.MODE_PRIVATE);
		// Profile data is only requested when a session id was stored; otherwise the logged-out
		// layout from the XML stays visible.
		if(!shared.getString("sid", "").equals("")){
			profileModel.profileData();
		}
		uid=shared.getString("uid", "");
		btn_login=(TextView) view.findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), LoginActivity.class);
				// Request 101; onClick also reaches this listener through performClick when no
				// session exists.
				startActivityForResult(it, 101);
			}
		});
		btn_register=(TextView) view.findViewById(R.id.btn_register);
		btn_register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), RegisterActivity.class);
				startActivityForResult(it, 103);
			}
		});
		headImage=(RoundImageView) view.findViewById(R.id.headImage);
		btn1=(RelativeLayout) view.findViewById(R.id.btn1);
		btn1.setOnClickListener(this);
		btn2=(RelativeLayout) view.findViewById(R.id.btn2);
		btn2.setOnClickListener(this);
		btn3=(RelativeLayout) view.findViewById(R.id.btn3);
		btn3.setOnClickListener(this);
		btn4=(RelativeLayout) view.findViewById(R.id.btn4);
		btn4.setOnClickListener(this);
		btn10=(RelativeLayout) view.findViewById(R.id.btn10);
		btn10.setOnClickListener(this);
		btn5=(RelativeLayout) view.findViewById(R.id.btn5);
		btn5.setOnClickListener(this);
		btn6=(RelativeLayout) view.findViewById(R.id.btn6);
		btn6.setOnClickListener(this);
		btn7=(RelativeLayout) view.findViewById(R.id.btn7);
		btn7.setOnClickListener(this);
		btn8=(RelativeLayout) view.findViewById(R.id.btn8);
		btn8.setOnClickListener(this);
		btn9=(RelativeLayout) view.findViewById(R.id.btn9);
		btn9.setOnClickListener(this);
		btn_x=(RelativeLayout) view.findViewById(R.id.btn_x);
		btn_x.setOnClickListener(this);
		btn_order=(RelativeLayout) view.findViewById(R.id.btn_order);
		btn_order.setOnClickListener(this);
		fl_pay=(FrameLayout) view.findViewById(R.id.fl_pay);
		fl_pay.setOnClickListener(this);
		fl_dispose=(FrameLayout) view.findViewById(R.id.fl_dispose);
		fl_dispose.setOnClickListener(this);
		fl_complete=(FrameLayout) view.findViewById(R.id.fl_complete);
		fl_complete.setOnClickListener(this);
		fl_all=(FrameLayout) view.findViewById(R.id.fl_all);
		fl_all.setOnClickListener(this);
		ll_user=(LinearLayout) view.findViewById(R.id.ll_user);
		tv_user=(TextView) view.findViewById(R.id.tv_user);
		tv_red=(TextView) view.findViewById(R.id.tv_red);
		tv_integral=(TextView) view.findViewById(R.id.tv_integral);
		tv_pay=(TextView) view.findViewById(R.id.tv_pay);
		tv_dispose=(TextView) view.findViewById(R.id.tv_dispose);
		pay_bg=(ImageView) view.findViewById(R.id.pay_bg);
		dispose_bg=(ImageView) view.findViewById(R.id.dispose_bg);
		login_register=(LinearLayout) view.findViewById(R.id.login_register);
		login_order=(LinearLayout) view.findViewById(R.id.login_order);
		log_before=(LinearLayout) view.findViewById(R.id.log_before);
		newMessage=(TextView) view.findViewById(R.id.discover);
		// The message entry goes through onClick too, so it also redirects to login when there is
		// no session.
		view.findViewById(R.id.msg_list).setOnClickListener(this);
		return view;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A login result of 200 reloads the profile and passes the session uid to the host, which
		// must be a JdyyMainActivity or the cast throws ClassCastException.
		if(requestCode==101&&resultCode==200){
			profileModel.profileData();
			((JdyyMainActivity)getActivity()).jPush(SESSION.getInstance().uid);
		}
		if(requestCode==103&&resultCode==200){
			profileModel.profileData();
		}
		// Returning from the message list refreshes the profile so the unread badge is recomputed.
		if(requestCode==INTENT_TO_MESSAGE&&resultCode==Activity.RESULT_OK){
			profileModel.profileData();
		}
		// A settings result of 200 switches back to the logged-out layout: login buttons shown,
		// user and order rows hidden, default background and avatar.
		if(requestCode==102&&resultCode==200){
			login_register.setVisibility(View.VISIBLE);
			ll_user.setVisibility(View.GONE);
			login_order.setVisibility(View.GONE);
			log_before.setBackgroundResource(R.drawable.profile_bg);
			headImage.setImageResource(R.drawable.user_default_image);
			// The header height is set to WRAP_CONTENT so it sizes itself to whichever layout is
			// visible; OnMessageResponse does the same after login.
			LayoutParams lp=(LayoutParams) log_before.getLayoutParams();
			lp.height=LayoutParams.WRAP_CONTENT;
			log_before.setLayoutParams(lp);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(getActivity()); // 在个人中心中统计应用使用时长
	}

	@Override
	public void onClick(View v) {
		Intent it=new Intent();
		SESSION session=SESSION.getInstance();
		// Checks the in-memory SESSION id, not the stored preference; with no id, any click is
		// turned into the login flow (request 101) instead of opening its screen.
		if(session.sid.equals("")){
			btn_login.performClick();
		}else{
			switch (v.getId()) {
			case R.id.msg_list:
				Intent intent = new Intent(getActivity(), InnerInfoActivity.class);
				startActivityForResult(intent, INTENT_TO_MESSAGE);
				break;
			case R.id.btn_order:
				it.setClass(getActivity(), OrderCenterActivity.class);
				// flag picks the order list: 0 here and for fl_all, 1 for fl_pay, 2 for
				// fl_dispose, 3 for fl_complete; back is 1 for every order entry.
				it.putExtra("flag", 0);
				it.putExtra("back", 1);
				startActivity(it);
				break;
			case R.id.fl_pay:
				it.setClass(getActivity(), OrderCenterActivity.class);
				it.putExtra("flag", 1);
				it.putExtra("back", 1);
				startActivity(it);
				break;
			case R.id.fl_dispose:
				it.setClass(getActivity(), OrderCenterActivity.class);
				it.putExtra("flag", 2);
				it.putExtra("back", 1);
				startActivity(it);
				break;
			case R.id.fl_complete:
				it.setClass(getActivity(), OrderCenterActivity.class);
				it.putExtra("flag", 3);
				it.putExtra("back", 1);
				startActivity(it);
				break;
			case R.id.fl_all:
				it.setClass(getActivity(), OrderCenterActivity.class);
				it.putExtra("flag", 0);
				it.putExtra("back", 1);
				startActivity(it);
				break;
			case R.id.btn1://积分明细
				it.setClass(getActivity(), IntegralDetailActivity.class);
				startActivity(it);
				break;
			case R.id.btn2://分享有红包
				it.setClass(getActivity(), BonusShareActivity.class);
				startActivity(it);
			break;
			case R.id.btn3://收藏夹
				it.setClass(getActivity(), CollectActivity.class);
				startActivity(it);
			break;
			case R.id.btn4://资料修改
				it.setClass(getActivity(), UserDataActivity.class);
				startActivity(it);
			break;
			case R.id.btn10://每日签到
				// The sign-in request is sent before the dialog exists; the dialog starts with a
				// placeholder message and a yes button that does not close it until
				// OnMessageResponse enables dismissal.
				profileModel.sign();
				signMcd =new MyConfirmDialog(getActivity());
				signMcd.setTitle("每日签到");
				signMcd.setCancelable(false);
				signMcd.setCancelButtonDismiss(false);
				signMcd.setYesButtonDismiss(false);
				signMcd.setMessage("签到中...");
				// The yes listener does nothing, so closing depends only on the dismiss flag.
				signMcd.setOnYesListener("确定", new IMyConfirmDialogYes() {
					@Override
					public void yes() {
					}
				});
				signMcd.show();
			break;
			case R.id.btn5://我的提醒
				it.setClass(getActivity(), RemindActivity.class);
				startActivity(it);
			break;
			case R.id.btn6:
				it.setClass(getActivity(), StandingKitActivity.class);
				startActivity(it);
			break;
			case R.id.btn_x:
				it.setClass(getActivity(), RSSActivity.class);
				startActivity(it);
			break;
			case R.id.btn7://收货地址
				it.setClass(getActivity(), AddressActivity.class);
				startActivity(it);
			break;
			case R.id.btn8://投诉建议
				it.setClass(getActivity(), SuggestActivity.class);
				startActivity(it);
			break;
			case R.id.btn9://在线客服
				it.setClass(getActivity(), ServiceActivity.class);
				startActivity(it);
			break;
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(getActivity()); // 在个人中心中统计应用使用时长
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only a successful profile reply switches the header to the logged-in layout; a failed
		// one leaves the views unchanged.
		if(url.endsWith("/MemberCenter!apiMemberCenter.html2") && profileModel.responseStatus.success==1) {
			login_register.setVisibility(View.GONE);
			ll_user.setVisibility(View.VISIBLE);
			login_order.setVisibility(View.VISIBLE);
			log_before.setBackgroundResource(R.color.theme_color);
			// The unread badge is hidden when the count is zero or less.
			if (profileModel.UnReadInnerinfos > 0) {
				newMessage.setVisibility(View.VISIBLE);
				if (profileModel.UnReadInnerinfos > 99) {
					newMessage.setText("1+");
				} else {
					newMessage.setText(profileModel.UnReadInnerinfos + "");
				}
			} else {
				newMessage.setVisibility(View.GONE);
			}
			LayoutParams lp=(LayoutParams) log_before.getLayoutParams();
			lp.height=LayoutParams.WRAP_CONTENT;
			log_before.setLayoutParams(lp);
			tv_user.setText(shared.getString("uid", ""));
			// red is parsed with Float.valueOf, so a non-numeric value throws
			// NumberFormatException out of this callback.
			tv_red.setText("红包: ￥"+df.format(Float.valueOf(profileModel.red)));
			tv_integral.setText("积分: " + profileModel.integral);
			tv_pay.setText(profileModel.pay);
			tv_dispose.setText(profileModel.dispose);
			// A count of exactly "0" hides its badge with INVISIBLE, which keeps its space so the
			// row does not shift.
			if (profileModel.pay.equals("0")) {
				pay_bg.setVisibility(View.INVISIBLE);
				tv_pay.setVisibility(View.INVISIBLE);
			} else {
				pay_bg.setVisibility(View.VISIBLE);
				tv_pay.setVisibility(View.VISIBLE);
			}
			if (profileModel.dispose.equals("0")) {
				dispose_bg.setVisibility(View.INVISIBLE);
				tv_dispose.setVisibility(View.INVISIBLE);
			} else {
				dispose_bg.setVisibility(View.VISIBLE);
				tv_dispose.setVisibility(View.VISIBLE);
			}
			// The avatar is only loaded for a non-empty path, appended to the server base address;
			// otherwise the current image stays.
			if(profileModel.PersonalImage!=null&&!profileModel.PersonalImage.equals("")){
				imageLoader.displayImage("http://api.shop.example" + profileModel.PersonalImage, headImage,JdyyApp.options_head);
			}
		}
		// The sign-in reply is handled whether or not it succeeded: the yes button is made to
		// dismiss and the dialog is shown again with the result.
		if(url.endsWith("/SignIntegral!apiSignIntegral.html2")) {
			signMcd.setYesButtonDismiss(true);
			if(profileModel.responseStatus.success==1){
				sign=profileModel.sign;
				// While the streak is below the bonus threshold the rule is appended; e.g.
				// TotalDays 3 and Days 7 adds the 7-day sentence, while TotalDays 7 shows only the
				// first sentence.
				if(sign.TotalDays<sign.Days){
					signMcd.setMessage("签到成功，你已连续签到 "+sign.TotalDays+" 天获得"+" "+sign.SignCents+" 积分。连续签到 "+sign.Days+" 天以上，每天将获得 "+sign.SignDaysCents+" 积分。");
				}else{
					signMcd.setMessage("签到成功，你已连续签到 "+sign.TotalDays+" 天获得"+" "+sign.SignCents+" 积分。");
				}
				// Reloads the profile so the points shown include the sign-in reward.
				profileModel.profileData();
			}else{
				signMcd.setMessage(profileModel.responseStatus.error_desc);
			}
			signMcd.show();
			}
	}
}
