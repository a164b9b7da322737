/*
 * Parses a reply with a status object and a plain string payload, and serializes both back.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyResponse extends Model {

	@Column(name = "status")
	public STATUS status;

	@Column(name = "data")
	public String data;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS object_status = new STATUS();
			object_status.fromJson(jsonObject.optJSONObject("status"));
			this.status = object_status;
			// data is read with optString, so a missing key gives a default string instead of
			// null.
			this.data = jsonObject.optString("data");

		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
		// There is no null check; a null data makes org.json's put drop the key.
		localItemObject.put("data", data);

		return localItemObject;
	}

}
