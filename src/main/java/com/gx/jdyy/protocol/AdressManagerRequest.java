/*
 * Builds the request for the user's address list; the body holds only the session JSON, and it is
 * an empty object when no session is set.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取收货地址列表请求
 */
public class AdressManagerRequest extends Model {

	public SESSION session; // session（sessionid,userid）

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}

		return localItemObject;

	}
}
