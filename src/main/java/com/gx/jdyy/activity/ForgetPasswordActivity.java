/*
 * Resets a forgotten password with a phone number and a code read from a captcha image. getVerify
 * fetches a new captcha under a fresh timestamp. The submit button checks that both fields are
 * filled and sends them, together with that timestamp, to LoginModel.forgetPassword.
 * OnMessageResponse closes the screen on success; on failure it loads a new captcha, clears the
 * code field and shows the server's error text. timeString is set only in getVerify, so the
 * timestamp that is submitted matches the latest captcha request.
 */
package com.gx.jdyy.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.LoginModel;
import com.gx.jdyy.view.ToastView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements
		BusinessResponse {

	private EditText user_id, et_verify;
	private ImageView photo;
	private LoginModel loginModel;
	private ImageView top_view_back; // 顶部退出图标
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The millisecond timestamp from the latest getVerify call; it goes into the captcha URL and
	 * is sent again with the form.
	 */
	private String timeString;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.forget_password);
		
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(ForgetPasswordActivity.this);
		// The shared loader must be initialized before the first getVerify call below.
		imageLoader.init(configuration);

		user_id = (EditText) this.findViewById(R.id.user_id);
		et_verify = (EditText) this.findViewById(R.id.et_verify);
		photo = (ImageView) this.findViewById(R.id.photo);

		// This call needs only the image loader and the photo view, so it can run before
		// loginModel is created.
		getVerify();

		// Tapping the captcha image fetches a new one under a new timestamp.
		photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getVerify();
			}
		});

		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ForgetPasswordActivity.this.finish();
			}
		});

		btn_submit = (Button) this.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userid = user_id.getText().toString().trim();
				String verify = et_verify.getText().toString().trim();

				// The phone number is checked first, then the code; the request is sent only when
				// neither is empty.
				if (userid.equals("")) {
					ToastView toast = new ToastView(
							ForgetPasswordActivity.this, "手机号不能为空");
					toast.setDuration(1500);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (verify.equals("")) {
					ToastView toast = new ToastView(
							ForgetPasswordActivity.this, "请输入验证码");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					loginModel.forgetPassword(userid, verify, timeString);
				}
			}
		});
	}
	
	public void getVerify(){
		// The current time becomes a query parameter, so each call builds a new URL and the loader
		// fetches a fresh image instead of reusing a cached one.
		timeString = System.currentTimeMillis() + "";
		imageLoader.displayImage("http://api.pharmacy.example"
				+ "/validateCodeServlet?time=" + timeString, photo);
	}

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

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/ForgetPassword!apiForgetPassword.html2")) {
			if (loginModel.responseStatus.success == 1) {
				ToastView toast = new ToastView(ForgetPasswordActivity.this,
						"重置密码成功，新密码已通过短信发送到您的手机中");
				toast.setDuration(2000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				this.finish();
			} else {
				// The old code belongs to the old timestamp, so after a failure a new captcha is
				// fetched and the code field is cleared before the error is shown.
				getVerify();
				et_verify.setText("");
				ToastView toast = new ToastView(ForgetPasswordActivity.this,
						loginModel.responseStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
}
