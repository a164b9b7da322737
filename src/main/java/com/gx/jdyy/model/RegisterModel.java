/*
 * Registers a user and requests a phone verification code, leaving each outcome in public fields
 * for the caller to read. Each public method fills a protocol request, serializes it to JSON under
 * the single form parameter "json" and sends it through the inherited aq with a BeeCallback. The
 * callback parses the reply, stores its status, and then calls OnMessageResponse, so listeners see
 * fields that are already updated. A successful registration also writes sid and uid to the
 * "userInfo" preferences and to the SESSION singleton.
 */
package com.gx.jdyy.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.RegisterRequest;
import com.gx.jdyy.protocol.RegisterResponse;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.SendVerificationResponse;
import com.gx.jdyy.protocol.SendVerifyRequest;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterModel extends BaseModel{
	/**
	 * Each is written only by the callback of its own request, before the reply is checked for
	 * null.
	 */
	public STATUS responseStatus,sendStatus;  // 获取注册接口返回的status信息,   发送验证信息接口返回的status信息
	/**
	 * Empty after a successful send and the server's error_desc after a rejected one; unchanged
	 * when the reply is null.
	 */
	public String strFlag;   // 记录发送验证码返回是否错误
	/**
	 * Set to null after a rejected registration; left as it was when the reply itself is null.
	 */
	public  SESSION session;  // 获取注册接口返回的SESSION信息     
	private SharedPreferences shared;
	/**
	 * Created only when a registration succeeds.
	 */
	private SharedPreferences.Editor editor;
	

	public RegisterModel(Context context) {
		super(context);
		// The same "userInfo" file is read back by the list models before cart requests.
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);	
	}
	/**
	 * 注册用户
	 * @param Loginid
	 */
	@SuppressWarnings("unchecked")
	public void registerUser(String Loginid,String Verification,String PassWord,String invitation){
		final RegisterRequest request=new RegisterRequest();
		// 接口返回后的处理
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Base-class handling runs before any field of this model changes.
				RegisterModel.this.callback(url, jo, status);
				try {
					RegisterResponse response = new RegisterResponse();
					response.fromJson(jo);
					responseStatus=response.status;
					// A null reply skips the field updates and OnMessageResponse, so listeners are
					// not notified at all.
					if(jo!=null){
						if(response.status.success==1){
							// 正确响应
							session=response.data;
							// 获取到新的session信息会 会更新SharedPreferences信息和SESSION
							editor=shared.edit();
							// Persisting sid and uid lets later requests rebuild the session from
							// preferences; commit writes synchronously.
							editor.putString("sid", session.sid);
							editor.putString("uid", session.uid);
							editor.commit();
							// Requests built later in the same run see the new session without
							// reading preferences.
							SESSION.getInstance().sid = session.sid;
							SESSION.getInstance().uid = session.uid;
						}else{
							session=null;
						}
						// Fires after the fields are set, so a listener can read session and
						// responseStatus at once.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		request.Loginid=Loginid;
		request.Verification=Verification;
		request.PassWord=PassWord;
		request.invitation=invitation;
		Map<String, String> params = new HashMap<String, String>();
		try {
			// A JSONException is swallowed here, and the request then goes out without the json
			// parameter.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/RegistBySystem!apiRegistBySystem.html2").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		// A blocking progress dialog is shown while registration runs.
		aq.progress(pd.mDialog).ajax(cb);
	}
	
	/**
	 * 发送验证
	 * @param phoneNum
	 */
	@SuppressWarnings("unchecked")
	public void sendVerification(String phoneNum,String verify,String timeString){
		final SendVerifyRequest request=new SendVerifyRequest();
		// 接口返回后的处理
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RegisterModel.this.callback(url, jo, status);
				try {
					SendVerificationResponse response = new SendVerificationResponse();
					response.fromJson(jo);
					sendStatus=response.status;
					if(jo!=null){
						if(response.status.success==1){
							// 正确响应
							strFlag="";
						}else{
							strFlag=response.status.error_desc;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.Loginid=phoneNum;
		request.verify=verify;
		request.timeString=timeString;
		Map<String, String> params = new HashMap<String, String>();
		try {
			String strParam=request.toJson().toString();
			// Only this payload is Base64-encoded; Base64.DEFAULT wraps long output with line
			// breaks and ends with a newline.
			String strBase64Param=new String(Base64.encode(strParam.getBytes(), Base64.DEFAULT));
			params.put("json", strBase64Param);
		} catch (JSONException e) {
		}
		cb.url("/MobileRegCode!getMobileRegCode.html2").type(JSONObject.class).params(params);
		// No progress dialog is shown for this request.
		aq.ajax(cb);
	}
}
