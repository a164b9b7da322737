/*
 * Reads a user's name, sex flag and picture path from JSON. toJson returns an empty object, so
 * none of these fields is written back.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class USERDATA extends Model {

	@Column(name = "Username")
	public String Username;
	@Column(name = "Sex")
	public boolean Sex;
	@Column(name = "PersonalImage")
	public String PersonalImage;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			this.Username = json.optString("Username");
			// optBoolean gives false when "Sex" is absent, or is neither a boolean nor a "true" or
			// "false" string.
			this.Sex = json.optBoolean("Sex");
			this.PersonalImage = json.optString("PersonalImage");
		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		return json;
	}

}
