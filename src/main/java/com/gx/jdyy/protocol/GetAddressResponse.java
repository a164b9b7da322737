/*
 * Parses the address-book reply into a STATUS and a SHOW_DATA, each built fresh and filled from
 * its own sub-object. toJson writes back only the status, not the data.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询地址簿返回
 */
public class GetAddressResponse extends Model {

	@Column(name = "status")
	public STATUS		status;
	@Column(name = "data")
	public SHOW_DATA	data;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS localItem = new STATUS();
			localItem.fromJson(jsonObject.optJSONObject("status"));
			status = localItem;

			// optJSONObject gives null when "data" is absent or not an object; the new SHOW_DATA
			// is assigned in either case.
			SHOW_DATA localitemdata = new SHOW_DATA();
			localitemdata.fromJson(jsonObject.optJSONObject("data"));
			data = localitemdata;

		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (status != null) {
			localItemObject.put("status", this.status.toJson());
		}
		return localItemObject;
	}
}
