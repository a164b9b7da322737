/*
 * Holds three strings named one, two and three, read from and written to JSON under those same
 * keys.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "LADDER_PRICE")
public class LADDER_PRICE extends Model {
	@Column(name = "one")
	public String one;
	@Column(name = "two")
	public String two;
	@Column(name = "three")
	public String three;

	public LADDER_PRICE() {
		super();
	}

	@Override
	public void fromJson(JSONObject itemObject) throws JSONException {
		if (itemObject != null) {
			// An absent key becomes an empty string through optString.
			one = itemObject.optString("one");
			two = itemObject.optString("two");
			three = itemObject.optString("three");
		}
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		// A null field is left out, since put removes a key that is set to null.
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("one", one);
		localItemObject.put("two", two);
		localItemObject.put("three", three);
		return localItemObject;
	}
	
}
