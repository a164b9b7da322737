/*
 * Signs a user in by phone number and password through LoginModel. Empty fields are stopped before
 * any request is sent. On success the uid and sid go both into the SESSION singleton and into the
 * "userInfo" preferences, which JdyyApp reads back at the next start. The screen then finishes
 * with result code 200. The register link runs RegisterActivity for a result, and a 200 from it is
 * passed on the same way. A failed log-in shows the server's error text and leaves the screen
 * open.
 */
package com.gx.jdyy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseActivity;
import com.gx.jdyy.framework.BusinessResponse;
import com.gx.jdyy.model.LoginModel;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.view.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log-in with phone number and password. A successful log-in keeps the session in SESSION and
 * the "userInfo" preferences (uid, sid) and finishes with result code 200, so the screen that
 * started it carries on with a signed-in user. A registration started from here ends the same way.
 */
public class LoginActivity extends BaseActivity implements BusinessResponse {
	/**
	 * Request code that marks RegisterActivity's result in onActivityResult.
	 */
	private static final int REGISTER = 103;

	private EditText user_id, user_pwd;
	private LoginModel loginModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		user_id = (EditText) findViewById(R.id.user_id);
		user_pwd = (EditText) findViewById(R.id.user_pwd);

		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);

		((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((Button) findViewById(R.id.btn_login)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String loginid = user_id.getText().toString().trim();
				// Only the phone number is trimmed, so spaces in the password are sent as typed.
				String password = user_pwd.getText().toString();
				if (loginid.equals("")) {
					toast("手机号不能为空");
				} else if (password.equals("")) {
					toast("密码不能为空");
				} else {
					loginModel.login(loginid, password);
				}
			}
		});

		((TextView) findViewById(R.id.register)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), REGISTER);
			}
		});

		((TextView) findViewById(R.id.forget_password)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
			}
		});
	}

	private void toast(String text) {
		ToastView toast = new ToastView(this, text);
		// Toasts are centred on the screen rather than shown at the default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A registration signs the new user in (RegisterModel keeps uid and sid).
		if (requestCode == REGISTER && resultCode == 200) {
			// The result is passed on so the caller sees the same code as for a direct log-in.
			setResult(200);
			finish();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/Login!apiLogin.html2")) {
			// A null session means the server refused the log-in, and its error text is shown
			// instead.
			if (loginModel.session != null) {
				SESSION session = SESSION.getInstance();
				session.uid = loginModel.session.uid;
				session.sid = loginModel.session.sid;
				// These are the same preferences and keys JdyyApp.onCreate reads, so the sign-in
				// survives a restart.
				SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
				editor.putString("uid", session.uid);
				editor.putString("sid", session.sid);
				editor.commit();
				setResult(200);
				finish();
			} else {
				toast(loginModel.responseStatus.error_desc);
			}
		}
	}
}
