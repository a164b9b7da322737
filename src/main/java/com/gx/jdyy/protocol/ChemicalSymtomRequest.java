/*
 * Sends the location and search values for a symptom lookup: coordinates, parent and district ids,
 * city and district names, and keys.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取症状协议
 */
public class ChemicalSymtomRequest extends Model{
	public String Latitude;
	public String Longitude;
	public String parentId;
	public String districtId;
	public String city;
	public String district;
	public String keys;

	@Override
	public JSONObject toJson() throws JSONException {
	    JSONObject localItemObject = new JSONObject();
		// All seven fields are put without checks; org.json removes the key for a null value, so
		// any unset field is simply absent from the body.
		localItemObject.put("Latitude", Latitude);
		localItemObject.put("Longitude", Longitude);
        localItemObject.put("parentId", parentId);
		localItemObject.put("districtId", districtId);
		localItemObject.put("city", city);
		localItemObject.put("district", district);
		localItemObject.put("keys",keys);
		return localItemObject;
	}

}
