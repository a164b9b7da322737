/*
 * Carries uid and sid to and from JSON. getInstance hands out one shared instance, while new
 * SESSION() gives independent ones.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user (uid) and the server's session id (sid), sent with the requests that need
 * them. Empty when nobody is signed in.
 */
public class SESSION extends Model {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static SESSION instance;
	public String uid = "";
	public String sid = "";

	public static SESSION getInstance() {
		if (instance == null) {
			instance = new SESSION();
		}
		return instance;
	}

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// optString gives "" for a missing key, matching the empty defaults.
			uid = jsonObject.optString("uid");
			sid = jsonObject.optString("sid");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// Both keys are always written, empty when nobody is signed in.
		localItemObject.put("uid", uid);
		localItemObject.put("sid", sid);
		return localItemObject;
	}
}
