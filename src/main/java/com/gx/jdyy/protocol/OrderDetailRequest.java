/*
 * Serializes an order id and an optional nested session into a request body; org.json's put drops
 * a null orderId.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailRequest extends Model {
	public SESSION session;
	public String orderId;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		localItemObject.put("orderId", orderId);

		return localItemObject;
	}
}
