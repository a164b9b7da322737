/*
 * Holds one keyword id and its text, parsed from JSON under the keys KeyswordId and Keysword;
 * toJson returns an empty object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyWord extends Model {
	public String KeyswordId;
	public String Keysword;
	
	public KeyWord(){
		super();
	}

	@Override
	public void fromJson(JSONObject itemObject) throws JSONException {
		if (itemObject != null) {
			// A missing key gives an empty string through optString.
			KeyswordId = itemObject.optString("KeyswordId");
			Keysword = itemObject.optString("Keysword");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		return localItemObject;
	}

}
