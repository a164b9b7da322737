/*
 * Builds a profile update body. The session and Username are added only when they are non-null,
 * but Sex is a primitive and is always written, false by default.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataRequest extends Model {

	public SESSION session;
	public String Username;
	public boolean Sex;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (session != null)
			json.put("session", session.toJson());
		if (Username != null)
			json.put("Username", Username);
		json.put("Sex", Sex);
		return json;
	}
}
