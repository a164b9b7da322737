/*
 * Parses a response whose "status" object goes to STATUS and whose "data" is kept as a plain
 * string.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="StartResponse")
public class StartResponse extends Model{

	@Column(name="status")
	public STATUS status;
	@Column(name="data")
	public String data;
	
	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			// A new STATUS is built on each call, even when "status" is absent and optJSONObject
			// passes null.
			STATUS status = new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status = status;
			// optString yields an empty string when "data" is missing, so data is non-null after
			// parsing any non-null object.
			this.data=json.optString("data");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if(status != null){
			json.put("status", status.toJson());
		}
		json.put("data", data);
		return json;
	}

}
