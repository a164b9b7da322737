/*
 * Splash screen that fades in a start image for three seconds while it finds the device location
 * and asks the server for the matching business-area id, then opens the guide or the main screen.
 * The location listener writes each field into the application-wide Location object. A background
 * thread fetches the area id, and the Handler applies it on the main thread afterwards. Navigation
 * depends only on the animation ending, not on the location lookup finishing.
 */
package com.gx.jdyy.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.model.StartModel;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity implements BDLocationListener,
		BusinessResponse {
	public static StartActivity activity;
	private String Address_Id;// 定位的区域id
	/**
	 * Raw server reply for the area lookup; the Handler copies Address_Id only when this is
	 * non-empty and not the text "null".
	 */
	private String districtString = "";
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;// 设置定位的模式
	private String tempcoor = "bd09ll";
	private String adress;
	private String province;
	private String city;
	private String county;
	private String x;
	private String y;
	/**
	 * Counts every location callback, including those without a province; a nonzero value when a
	 * usable fix arrives triggers the location broadcast.
	 */
	private int count = 0;
	/**
	 * Application-wide Location object taken from JdyyApp; this screen writes the location_*
	 * fields and the address id into it.
	 */
	Location location_init;
	JdyyApp app;
	private SharedPreferences.Editor editor;
	SharedPreferences sp;
	private LocationClient mLocationClient;
	private StartModel startModel;
	private Handler handler;
	private SharedPreferences shared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 不显示状态栏

		// Must run before setContentView, since Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		startView = View.inflate(this, R.layout.splash, null);
		setContentView(startView);
		activity = this;
		sp = getSharedPreferences("left", MODE_PRIVATE);
		editor = sp.edit();
		editor.remove("select");
		editor.putString("selects", "false");
		editor.commit();
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		startModel = new StartModel(this);
		startModel.addResponseListener(this);
		app = (JdyyApp) getApplication();
		location_init = app.getLocation();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen size is published in static fields of JdyyApp.
		JdyyApp.displayWidth = dm.widthPixels;
		JdyyApp.displayHeight = dm.heightPixels;
		// Runs on the main thread after the area-lookup thread ends, whether or not its request
		// threw, and copies the fetched id into the address id only when a non-empty, non-"null"
		// reply came back.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (districtString != null && !districtString.equals("")
						&& !districtString.equals("null")) {

					location_init.setAddress_id(Address_Id);
				}

			}

		};
		// The listener is registered and the options are set before start(), so fixes reach
		// onReceiveLocation with address data included.
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(this);// 注册监听函数
		SDKInitializer.initialize(getApplicationContext());
		InitLocation();
		mLocationClient.start();
		// Fades the splash from 30% to full opacity over 3000 ms; when it ends, redirectto picks
		// the next screen whether or not the location lookup is done.
		AlphaAnimation anim = new AlphaAnimation(0.3f, 1f);
		anim.setDuration(3000);
		startView.setAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				redirectto();
			}
		});
	}

	private View startView;

	/**
	 * 跳转
	 */
	private void redirectto() {
		// The "isUsed" flag in "gars" is false only on first launch: that run opens GuideActivity
		// and sets the flag, and later runs open JdyyMainActivity. Both paths finish the splash so
		// Back does not return to it.
		SharedPreferences sp = getSharedPreferences("gars", MODE_PRIVATE);
		boolean isUsed = sp.getBoolean("isUsed", false);
		if (isUsed) {
			Intent intent = new Intent(StartActivity.this,
					JdyyMainActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent i = new Intent(StartActivity.this, GuideActivity.class);
			startActivity(i);
			SharedPreferences.Editor et = sp.edit();
			et.putBoolean("isUsed", true);
			et.commit();
			finish();
		}
	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 返回的定位结果是百度经纬度
		// Fixes are requested every 1000 ms until the client is stopped after the first fix that
		// has a province, or when this screen is destroyed.
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
		// Address data is required because onReceiveLocation reads province, city, district and
		// the address string.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		// 非空判断
		if (location.getProvince() != null) {
			// Fixes without a province are skipped but still counted. Every 省 character is removed
			// from the province name, so a name ending in 省 is stored without it.
			province = location.getProvince().replace("省", "");
			city = location.getCity();
			county = location.getDistrict();
			x = String.valueOf(location.getLongitude());
			y = String.valueOf(location.getLatitude());
			adress = location.getAddrStr();
			// Keeps only the text between the first and second 市. For "A省B市C区D路", split gives
			// ["A省B", "C区D路"] and "C区D路" is stored. If 市 is the last character, split drops the
			// trailing empty part, and the text before 市 is stored.
			if (adress.contains("市")) {
				String[] ads = adress.split("市");
				if (ads.length >= 2) {
					location_init.setLocation_address(ads[1]);
				} else {
					location_init.setLocation_address(ads[0]);
				}

			} else {
				location_init.setLocation_address(adress);

			}
			location_init.setLocation_province(province);
			location_init.setLocation_city(city);
			location_init.setLocation_district(county);
			location_init.setLocation_lontitude(x);
			location_init.setLocation_latitude(y);

			// The area id is fetched off the main thread. The reply becomes districtString,
			// Address_Id and the location id, and the Handler is signalled even when the request
			// throws.
			new Thread() {
				public void run() {
					try {
						// 拼装提交参数字符串
						StringBuilder sbParams = new StringBuilder();
						sbParams.append("?action=queryBusinessAreaId");
						sbParams.append("&province=" + province);
						sbParams.append("&city=" + city);
						sbParams.append("&county=" + county);
						sbParams.append("&x=" + x);
						sbParams.append("&y=" + y);
						String url = "http://api.pharmacy.example/baw/servlet/BusinessAreaHandler"
								+ sbParams.toString();
						districtString = Address_Id = HttpUtil.get(url);
						location_init.setLocation_id(Address_Id);
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(0);
				}
			}.start();
			// A broadcast is sent only when earlier callbacks came without a province. For
			// example, a first empty fix makes count 1, so the next usable fix sends
			// "com.jdyy.location"; a usable first fix sends nothing.
			if (count != 0) {
				Intent intent = new Intent();
				intent.setAction("com.jdyy.location");
				sendBroadcast(intent);
			}
			mLocationClient.stop();

		}
		count++;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only responses from the district-id endpoint are examined, and only their status block
		// is parsed.
		if (url.endsWith("/GetDistrictId!apiGetDistrictId.html2")) {
			STATUS responseStatus = new STATUS();
			responseStatus.fromJson(jo.optJSONObject("status"));
			int success = responseStatus.success;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(StartActivity.this);
		// Starts the "app_time" statistics event, labelled with the stored uid or with an empty
		// label when none is saved.
		StatService.onEventStart(this, "app_time", shared.getString("uid", ""));
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(StartActivity.this);
	}

	protected void onDestroy() {
		// Unregistering and stopping here ends callbacks if the screen closes before a usable fix
		// arrived.
		mLocationClient.unRegisterLocationListener(this);
		mLocationClient.stop();
		super.onDestroy();
	}

}
