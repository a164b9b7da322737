/*
 * Parses a reply whose only content is a status object, and serializes that status back.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordResponse extends Model {

	@Column(name = "status")
	public STATUS status;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// For a non-null input the status is always replaced by a fresh STATUS, even if the
			// status key is missing.
			STATUS object_status = new STATUS();
			object_status.fromJson(jsonObject.optJSONObject("status"));
			this.status = object_status;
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
