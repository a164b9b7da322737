/*
 * Builds the settings screen: a back button, a dial button, an update entry, the version label, a
 * logout action and a cache-clearing dialog, all wired up in onCreate. Logout blanks the Location
 * held by JdyyApp, removes the stored sid from the "userInfo" preferences and empties the SESSION
 * singleton's ids. It then returns result code 200 to the caller and closes the screen. Update
 * handling reads the update flag and version data kept on JdyyApp. ProfileModel is created with
 * this activity as its response listener, so server replies arrive in OnMessageResponse.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.gx.jdyy.DataCleanManager;
import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.ProfileModel;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.util.UpdateManager;
import com.gx.jdyy.view.MyConfirmDialog;
import com.gx.jdyy.view.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements BusinessResponse {


	private ImageView top_view_back;
	private TextView title;
	private LinearLayout headView;
	private Button updateButton;
	private ImageView newImage;
	private Button phone;
	JdyyApp app;
	private boolean isClean = false;
	private ProfileModel model;
	private Location location_init;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private MyConfirmDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		app = (JdyyApp) this.getApplication();
		// Held as a field so the logout handler can blank every district and address field on this
		// object.
		location_init = app.getLocation();

		headView = (LinearLayout) findViewById(R.id.head);
		top_view_back = (ImageView) headView.findViewById(R.id.top_view_back);
		title = (TextView) headView.findViewById(R.id.head_title);
		title.setText(R.string.settings);

		updateButton = (Button) this.findViewById(R.id.update);
		newImage = (ImageView) this.findViewById(R.id.newImage);
		phone = (Button) this.findViewById(R.id.phones);
		model = new ProfileModel(this);
		model.addResponseListener(this);
		// 返回
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 设置电话
		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// ACTION_CALL dials at once rather than opening the dialer, which the platform
				// allows only when the app holds the call-phone permission.
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:400-000-0000"));

				startActivity(intent);
			}
		});

		// The update entry and its badge are made visible only when JdyyApp reports a pending
		// update at creation time; otherwise they keep whatever visibility the layout gives them.
		if (app.getIsNeedUpdate()) {
			updateButton.setVisibility(View.VISIBLE);
			newImage.setVisibility(View.VISIBLE);
		}

		// 检查更新
		updateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is checked again on each click: with no pending update a toast is
				// shown, otherwise UpdateManager is built from the version data stored on JdyyApp
				// and shows its download dialog.
				if (!app.getIsNeedUpdate()) {
					ToastView toastView = new ToastView(
							getApplicationContext(), "已经是最新啦");
					toastView.show();
				} else {
					UpdateManager locationUpdate = new UpdateManager(
							SettingActivity.this, app.getVersionUpdate());
					locationUpdate.showDownloadDialog();
				}
			}
		});

		TextView textView = (TextView) findViewById(R.id.appVersion);
		// Shows the installed version name with a V prefix, for example V2.1 for a version name of
		// 2.1.
		textView.setText("V" + UpdateManager.getVersionName(this));

		findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logout first wipes the four district fields and the ten address fields of the
				// location, so no address from the previous user remains on it.
				location_init.setDistrict_city("");
				location_init.setDistrict_district("");
				location_init.setDistrict_name("");
				location_init.setDistrict_id("");

				location_init.setAddress_province("");
				location_init.setAddress_city("");
				location_init.setAddress_district("");
				location_init.setAddress_address("");
				location_init.setAddress_enterAddress("");
				location_init.setAddress_latitude("");
				location_init.setAddress_lontitude("");
				location_init.setAddress_address_id("");
				location_init.setAddress_player("");
				location_init.setAddress_phone("");

				// Only the sid key is removed from userInfo; commit writes it out synchronously
				// before the in-memory SESSION is blanked.
				shared = getSharedPreferences("userInfo", MODE_PRIVATE);
				editor = shared.edit();
				editor.remove("sid");
				editor.commit();
				SESSION session = SESSION.getInstance();
				session.uid = "";// 用户id
				session.sid = "";// 用户密钥SID
				// The result code 200 is set before finish, so the launching activity receives it
				// in onActivityResult.
				setResult(200);

				// 推送服务，退出登录后不接收推送消息
				JPushInterface.setAlias(SettingActivity.this, "USER_" + "",
						null);

				finish();
			}
		});

		findViewById(R.id.clean).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new dialog is built on each tap and kept in a field, so the yes and no
				// callbacks can dismiss the one that is showing.
				dialog = new MyConfirmDialog(SettingActivity.this);
				dialog.setTitle("温馨提示");
				dialog.setMessage("是否清楚所有数据？");
				// 确定
				dialog.setOnYesListener("确定",
						new MyConfirmDialog.IMyConfirmDialogYes() {
							
							@Override
							public void yes() {
								
								 // Data is wiped only from the yes callback; choosing no just
								 // dismisses the dialog.
								 DataCleanManager.cleanApplicationData(getApplicationContext(), "");
								 dialog.dismiss();
								 ToastView toastView = new ToastView(
											SettingActivity.this, "清除缓存完成，需要重启程序才能生效！");
									toastView.show();
									isClean = true;
								
							}
					});
				// 取消
				dialog.setOnNoListener("取消", new MyConfirmDialog.IMyConfirmDialogNo() {

					@Override
					public void no() {
						dialog.dismiss();

					}
				});
				dialog.show();
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {


		if (url.endsWith("/apiUpdateInviteCode!apiUpdateInviteCode.html2")) {
			int success = model.responseStatus.success;
		}
	}

}
