/*
 * Serializes the session and invite code for an invite-code change request; session must be
 * assigned before toJson, because its toJson is called without a null check.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeCodeRequest extends Model{
    //用户会话
	public SESSION session;
	public String inviteCode;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
			localItemObject.put("session", session.toJson());
			localItemObject.put("inviteCode",inviteCode);
		return localItemObject;
	}
}
