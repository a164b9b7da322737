/*
 * Serializes a Status string, a Page string and an optional nested session into a request body;
 * put drops Status or Page when null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRequest extends Model {
	public SESSION session;
	public String Status;
	public String Page;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		localItemObject.put("Status", Status);
		localItemObject.put("Page", Page);

		return localItemObject;
	}
}
