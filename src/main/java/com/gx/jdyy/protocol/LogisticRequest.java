/*
 * Serializes an order id, a reason and a status, plus an optional nested session, into a JSON
 * request body.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class LogisticRequest extends Model {
	public SESSION session;
	public String orderId;
	public String reason;
	public String status;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		// There is no null check here; org.json's put removes a key whose value is null, so an
		// unset field is simply absent.
		localItemObject.put("orderId", orderId);
		localItemObject.put("reason", reason);
		localItemObject.put("status", status);

		return localItemObject;
	}
}
