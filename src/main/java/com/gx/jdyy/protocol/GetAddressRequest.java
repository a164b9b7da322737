/*
 * Builds the JSON for an address-book query from the session and an optional address id.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询地址簿请求
 */
public class GetAddressRequest extends Model {
	public SESSION	session;
	public String	addressid;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		// Each key is left out when its field is null, so an unset addressid sends no id at all.
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}

		if (addressid != null) {
			localItemObject.put("addressid", addressid);
		}

		return localItemObject;
	}
}
