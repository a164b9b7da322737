/*
 * Parses "status" into STATUS and "data" into USERDATA, building both anew on each non-null call;
 * toJson returns an empty object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataResponse extends Model {

	/**
	 * Both fields stay null until fromJson gets a non-null object.
	 */
	public STATUS status;
	public USERDATA data;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			STATUS status = new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status = status;
			data = new USERDATA();
			data.fromJson(json.optJSONObject("data"));

		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		return json;
	}

}
