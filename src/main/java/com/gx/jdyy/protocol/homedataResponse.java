/*
 * Parses a response into STATUS from "status" and HomeResponse from "data". data is null until the
 * first parse of a non-null object, and each later parse replaces both fields.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "homedataResponse")
public class homedataResponse extends Model {

	@Column(name = "status")
	public STATUS status;
	@Column(name = "data")
	public HomeResponse data;

	
	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			STATUS status = new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status = status;
			HomeResponse data = new HomeResponse();
			data.fromJson(json.optJSONObject("data"));
			this.data = data;
		}
	}

}
