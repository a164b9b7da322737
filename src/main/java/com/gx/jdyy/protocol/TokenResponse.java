/*
 * Parses a response into a STATUS from "status" and a TOKEN from "data". Each non-null parse
 * replaces the default TOKEN, so data is never null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="TokenResponse")
public class TokenResponse extends Model {
	@Column(name="status")
	public STATUS status;
	@Column(name="data")
	public TOKEN data=new TOKEN();

	

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			STATUS status = new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status = status;
			TOKEN data = new TOKEN();
			data.fromJson(json.optJSONObject("data"));
			this.data = data;
		}
	}

}
