/*
 * Sends the PharmicTypeID filter only when it is set; when it is null the body is an empty JSON
 * object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class SymptomRequest extends Model{

	public String PharmicTypeID;
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if(PharmicTypeID !=null)
			json.put("PharmicTypeID", PharmicTypeID);
		return json;
	}

	
}
