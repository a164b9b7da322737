/*
 * Wraps a single addressid string that fromJson reads and toJson writes under the same lowercase
 * key.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ADDRESSDELETELIST extends Model {

	@Column(name="addressid")
	
	public String addressid;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			addressid = json.optString("addressid");
		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// Passing null to put leaves the key out, so an unset id produces an empty object.
		localItemObject.put("addressid",addressid);
		return localItemObject;
	}

}
