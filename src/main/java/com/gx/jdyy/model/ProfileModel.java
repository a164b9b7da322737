/*
 * Loads the member-centre summary for the logged-in user, performs a sign-in and updates the
 * invite code. Each request is built from a request object plus the sid and uid stored in private
 * "userInfo" preferences, and posted as a single "json" parameter. Callbacks parse replies into
 * public fields that callers read once OnMessageResponse fires. All three methods write
 * responseStatus, so it holds the status of whichever reply was parsed last.
 */
package com.gx.jdyy.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AQuery;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.ChangeCodeRequest;
import com.gx.jdyy.protocol.ChangeCodeResponse;
import com.gx.jdyy.protocol.ProfileRequest;
import com.gx.jdyy.protocol.ProfileResponse;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.Sign;
import com.gx.jdyy.protocol.SignRequest;
import com.gx.jdyy.protocol.SignResponse;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileModel extends BaseModel {

	public Sign sign;
	/**
	 * Set to "0" when the reply's importance is null or empty.
	 */
	public String integral;
	/**
	 * Set to "0" when the reply's nbill is null or empty.
	 */
	public String red;
	public STATUS responseStatus;
	public String PersonalImage;
	public String pay;
	public String dispose;
	public String complete;
	public String all;
	public String meeting;
	public String inviteCode;
	/**
	 * Unread count taken from the last successful profile reply, and 0 before any such reply.
	 */
	public int UnReadInnerinfos;
	private SharedPreferences.Editor editor;
	private SharedPreferences shared;
	public ProfileModel(Context context) {
		super(context);
		shared =context.getSharedPreferences("userInfo",Activity.MODE_PRIVATE);  
	}

	public void profileData() {
		ProfileRequest request = new ProfileRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProfileModel.this.callback(url, jo, status);
				try {
					ProfileResponse response = new ProfileResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							// Blank values are replaced so callers get "0" instead of null or "":
							// importance "" gives integral "0", while importance "120" gives
							// "120".
							if(response.importance!=null&&!response.importance.equals("")){
								integral = response.importance;
							}else{
								integral = "0";
							}
							if(response.nbill!=null&&!response.nbill.equals("")){
								red = response.nbill;
							}else{
								red = "0";
							}
							PersonalImage = response.PersonalImage;
							// pay, dispose and complete take stauts0, stauts2 and stauts5
							// respectively, and all takes stauts.
							pay = response.stauts0;
							dispose = response.stauts2;
							complete = response.stauts5;
							all = response.stauts;
							UnReadInnerinfos=response.UnReadInnerinfos;
							meeting=response.meeting;
							inviteCode=response.inviteCode;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// Uses a new SESSION rather than the shared instance, so this request leaves that
		// instance's sid and uid unchanged.
		SESSION session = new SESSION();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/MemberCenter!apiMemberCenter.html2").type(JSONObject.class)
				.params(params);
		// Only profileData shows the hold_on progress dialog, while sign and changeCode post
		// without one.
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}

	public void sign() {
		SignRequest request = new SignRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProfileModel.this.callback(url, jo, status);
				try {
					SignResponse response = new SignResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							// sign is replaced only on success, so a failed reply keeps the
							// previous value.
							sign = response.sign;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// Reuses the shared SESSION instance and overwrites its sid and uid from preferences.
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/SignIntegral!apiSignIntegral.html2").type(JSONObject.class)
				.params(params);
		aq.ajax(cb);
	}
	
	/**
	 * Sends the new invite code but records only the reply status, leaving the inviteCode field as
	 * the last profile reply set it.
	 */
	public void changeCode(String inviteCode){
		ChangeCodeRequest request=new ChangeCodeRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProfileModel.this.callback(url, jo, status);
				try {
					ChangeCodeResponse response = new ChangeCodeResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		request.inviteCode=inviteCode;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/apiUpdateInviteCode!apiUpdateInviteCode.html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
