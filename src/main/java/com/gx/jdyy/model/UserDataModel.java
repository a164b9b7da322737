/*
 * Sends a signed-in user's profile and password requests, each carrying a new SESSION built from
 * the given uid and sid. Requests are serialized by json and sent by post, which attaches the
 * waiting dialog. The show call parses into UserDataResponse and keeps data. The two change calls
 * share statusCallback, which reads only the status. Every callback hands the reply to the base
 * model first and notifies listeners only when a body arrived.
 */
package com.gx.jdyy.model;

import android.content.Context;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.ModifyPasswordRequest;
import com.gx.jdyy.protocol.ModifyPasswordResponse;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.USERDATA;
import com.gx.jdyy.protocol.UserDataRequest;
import com.gx.jdyy.protocol.UserDataResponse;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows and changes the signed-in user's data (name, sex, head portrait) and password. Every reply
 * status goes to responseStatus.
 */
public class UserDataModel extends BaseModel {
	public STATUS responseStatus;
	/** The user's data of the last successful show; empty until then. */
	public USERDATA data = new USERDATA();

	public UserDataModel(Context context) {
		super(context);
	}

	/**
	 * A new SESSION for each request, so the instance returned by SESSION.getInstance() is left
	 * untouched here.
	 */
	private static SESSION session(String uid, String sid) {
		SESSION session = new SESSION();
		session.uid = uid;
		session.sid = sid;
		return session;
	}

	/** 个人资料 */
	public void getUserData(String uid, String sid) {
		UserDataRequest request = new UserDataRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDataModel.this.callback(url, jo, status);
				try {
					UserDataResponse response = new UserDataResponse();
					response.fromJson(jo);
					// Status is stored before the body check, so even a reply without body
					// replaces responseStatus with what the parsed response holds.
					responseStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							// Replaced, not filled in place, so views must read data again after
							// the notification.
							data = response.data;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session(uid, sid);
		post("/PersonInfoShow!apiPersonInfoShow.html2", json(request), cb);
	}

	/** 修改资料: the name and the sex (true for a man). */
	public void updateUserData(String uid, String sid, String username, boolean sex) {
		UserDataRequest request = new UserDataRequest();
		request.session = session(uid, sid);
		request.Username = username;
		request.Sex = sex;
		post("/PersonInfoChange!apiPersonInfoChange.html2", json(request), statusCallback());
	}

	/** 修改密码 */
	public void modifyPassword(String uid, String sid, String oldPassword, String newPassword, String confirmPassword) {
		ModifyPasswordRequest request = new ModifyPasswordRequest();
		request.session = session(uid, sid);
		request.OldPassword = oldPassword;
		request.NewPassword = newPassword;
		request.ConfirmPassword = confirmPassword;
		post("/PersonInfoChangePWD!apiPersonInfoChangePWD.html2", json(request), statusCallback());
	}

	/** A callback that keeps only the reply's status. */
	private BeeCallback<JSONObject> statusCallback() {
		return new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDataModel.this.callback(url, jo, status);
				try {
					// Both change replies are parsed as ModifyPasswordResponse, since only their
					// status is used.
					ModifyPasswordResponse response = new ModifyPasswordResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private static String json(Model request) {
		try {
			return request.toJson().toString();
		} catch (JSONException e) {
			// Null makes post send the request without a json field.
			return null;
		}
	}

	private void post(String api, String json, BeeCallback<JSONObject> cb) {
		Map<String, String> params = new HashMap<String, String>();
		if (json != null) {
			params.put("json", json);
		}
		cb.url(api).type(JSONObject.class).params(params);
		// Every request sent through post shows the waiting dialog while it runs.
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
}
