/*
 * Parses a reply that holds a status object and a session object, and writes them back as nested
 * JSON; each sub-object is filled and serialized through its own fromJson and toJson.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "RegisterResponse")
public class LoginResponse extends Model {

	@Column(name = "status")
	public STATUS status;

	@Column(name = "data")
	public SESSION data;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		// A non-null input always replaces both fields with fresh instances, even when a key is
		// missing, so neither field is null afterwards; a null input leaves both unchanged.
		if (jsonObject != null) {
			STATUS object_status = new STATUS();
			object_status.fromJson(jsonObject.optJSONObject("status"));
			this.status = object_status;

			SESSION object_data= new SESSION();
			object_data.fromJson(jsonObject.optJSONObject("data"));
			this.data = object_data;
		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
		if (data != null) {
			localItemObject.put("data", data.toJson());
		}
		return localItemObject;
	}

}
