/*
 * Builds the JSON body for exchanging integral: the session, exchange id, address id and remark
 * are sent only when non-null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralExchangeRequest extends Model {
	public SESSION session;
	public String exchangeID;
	public String addressID;
	public String remark ;
	/**
	 * Count is written unconditionally, so the body carries 1 even when the caller never sets it.
	 */
	public int count = 1;
	public IntegralExchangeRequest() {
		super();
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (session != null) {
			localItemObject.put("session",session.toJson());
		}
		if (exchangeID!=null) {
			localItemObject.put("exchangeID",exchangeID);
		}
		if (addressID != null) {
			localItemObject.put("addressID", addressID);
		}
		if (remark != null) {
			localItemObject.put("remark", remark);
		}
		localItemObject.put("count", count);
		return localItemObject;
	}
	
}
