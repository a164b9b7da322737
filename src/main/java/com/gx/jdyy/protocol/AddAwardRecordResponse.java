/*
 * Parses the prize registration reply into a STATUS and the user's integral, which is read from
 * data.UserIntegral.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖品登记接口的响应
 */
@Table(name = "AddAwardRecordResponse")
public class AddAwardRecordResponse extends Model {

	@Column(name = "status")
	public STATUS status;// status

	/**
	 * Starts at 0 and keeps that value when data is missing. optInt also gives 0 when UserIntegral
	 * is absent or not numeric, so 0 alone does not mean the server reported zero.
	 */
	@Column(name = "integral")
	public Integer integral=0;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			STATUS status = new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status = status;
			JSONObject data=json.optJSONObject("data");
			if (data != null) {
				integral=data.optInt("UserIntegral");
			}
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// integral is not written back.
		JSONObject localItemObject = new JSONObject();
		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
		return localItemObject;
	}
}
