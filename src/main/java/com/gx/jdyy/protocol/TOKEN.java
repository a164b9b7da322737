/*
 * Holds one token string under the "token" key. A missing key reads as an empty string, while a
 * null token is left out of toJson's output.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="TOKEN")
public class TOKEN extends Model{

	@Column(name="token")
	public String token;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			this.token = json.optString("token");
		}
		
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("token", token);
		return json;
	}

}
