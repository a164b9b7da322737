/*
 * Reads and writes the reply's status only, ignoring any other field.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply whose status is all that is read (the suggestion api's reply).
 */
public class CityResponse extends Model {
	@Column(name = "status")
	public STATUS status;

	/** A null argument keeps the previous status; otherwise a new STATUS is always set. */
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS value = new STATUS();
			value.fromJson(jsonObject.optJSONObject("status"));
			status = value;
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
		return localItemObject;
	}
}
