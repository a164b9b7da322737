/*
 * Parses a reply of a STATUS plus a data value that is kept as a string.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加进购物袋的响应类
 *
 */
@Table(name = "AddToCartResponse")
public class AddToCartResponse extends Model {
	
	@Column(name = "status")
	public STATUS status;// status
	
	//{"status":{"failed":"0","message":"suceess"},"data":"1"}
	@Column(name = "data")
	public String data="";

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			STATUS status = new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status = status;
			
			// optString turns a numeric data such as 1 into the string "1" and a missing key into
			// an empty string. Either result replaces the initial empty default.
			data=json.optString("data");
		}

	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
		
		// data is written without a check. It stays non-null unless it is assigned null, because
		// both the initializer and fromJson give it a string.
		localItemObject.put("data", data);
		return localItemObject;
	}

}
