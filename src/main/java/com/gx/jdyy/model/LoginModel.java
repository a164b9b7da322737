/*
 * Sends the log-in and forgotten-password requests; neither one carries a stored session. Each
 * method builds its request, puts the JSON text in the "json" form field, and sends it with a
 * waiting dialog shown through aq.progress. Each reply handler calls the base callback and records
 * responseStatus. For log-in it also keeps or clears session before OnMessageResponse, so a
 * listener can read the outcome at once. The model writes no preferences, so the sid and uid that
 * the other models read are not saved here.
 */
package com.gx.jdyy.model;

import android.content.Context;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.ForgetPasswordRequest;
import com.gx.jdyy.protocol.ForgetPasswordResponse;
import com.gx.jdyy.protocol.LoginRequest;
import com.gx.jdyy.protocol.LoginResponse;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.util.UpdateManager;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a user in with phone number and password, and asks for a new password for a forgotten one.
 * Every reply status goes to responseStatus.
 */
public class LoginModel extends BaseModel {
	public STATUS responseStatus;
	/** The session of the last successful log-in; null after a failed one. */
	public SESSION session;

	public LoginModel(Context context) {
		super(context);
	}

	/** 登录 */
	public void login(String loginid, String password) {
		LoginRequest request = new LoginRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base model's callback sees the reply before it is parsed.
				LoginModel.this.callback(url, jo, status);
				try {
					LoginResponse response = new LoginResponse();
					response.fromJson(jo);
					// Unlike most models here, the status is assigned before jo is checked for
					// null.
					responseStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							session = response.data;
						} else {
							// Clearing on failure means a session from an earlier log-in never
							// outlives a rejected attempt.
							session = null;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.Loginid = loginid;
		request.PassWord = password;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/Login!apiLogin.html2").type(JSONObject.class).params(params);
		// The waiting dialog is given to aq.progress, so it shows for as long as the log-in
		// request runs.
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	/** 忘记密码: the server checks the picture code of timeString and sends a new password by SMS. */
	public void forgetPassword(String loginid, String verification, String timeString) {
		ForgetPasswordRequest request = new ForgetPasswordRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				LoginModel.this.callback(url, jo, status);
				try {
					ForgetPasswordResponse response = new ForgetPasswordResponse();
					response.fromJson(jo);
					// As with log-in, the status is assigned before jo is checked; nothing else is
					// kept from this reply.
					responseStatus = response.status;
					if (jo != null) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.Loginid = loginid;
		request.Verification = verification;
		request.TimeString = timeString;
		// The server is told the client platform and the app's version name, read from the
		// context, along with the check code.
		request.clientName = "Android";
		request.clientVersion = UpdateManager.getVersionName(mContext);
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/ForgetPassword!apiForgetPassword.html2").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
}
