/*
 * Builds a keyword request that carries the Keysword text.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyWordRequest extends Model {
	public String Keysword;
	public KeyWordRequest() {
		super();
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// With no keyword set, the body is an empty object.
		if (Keysword != null) {
			localItemObject.put("Keysword", Keysword);
		}
		return localItemObject;
	}
	
}
