/*
 * Builds the request body for a customer-service lookup from the city, mobile, client name and
 * client version.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询客服请求
 */
public class GetCustomerRequest extends Model {

	public String	city;
	public String	mobile;
	public String	clientName;
	public String	clientVersion;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		// Every key is written only when set, so a request with no fields set serializes to an
		// empty object.
		if (city != null) {
			localItemObject.put("city", this.city);
		}
		if (mobile != null) {
			localItemObject.put("mobile", this.mobile);
		}
		if (clientName != null) {
			localItemObject.put("clientName", clientName);
		}
		if (clientVersion != null) {
			localItemObject.put("clientVersion", clientVersion);
		}

		return localItemObject;
	}

}
