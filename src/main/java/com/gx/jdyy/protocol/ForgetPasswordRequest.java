/*
 * Builds the JSON body of a forgotten-password request from public fields that the caller sets
 * before calling toJson.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码请求
 */
public class ForgetPasswordRequest extends Model {
	public String	Loginid;										// Loginid输入框内容
	public String	Verification;									// 验证码输入框内容
	public String	TimeString;										// 时间戳
	public String	clientName;
	public String	clientVersion;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		// The three form fields are written only when they are non-null, so an unset field is left
		// out rather than sent.
		if (Loginid != null) {
			localItemObject.put("Loginid", Loginid);
		}
		if (Verification != null) {
			localItemObject.put("Verification", Verification);
		}
		if (TimeString != null) {
			localItemObject.put("TimeString", TimeString);
		}
		// These two are put without a check; org.json's put removes the key for a null value, so
		// they are also absent when null.
		localItemObject.put("clientName", clientName);
		localItemObject.put("clientVersion", clientVersion);
		return localItemObject;
	}
}
