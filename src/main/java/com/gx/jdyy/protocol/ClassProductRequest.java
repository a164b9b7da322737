/*
 * Sends a single IndexClass value for a product-by-class query; a null IndexClass yields an empty
 * JSON object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassProductRequest extends Model{
	public String  IndexClass;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
			localItemObject.put("IndexClass",IndexClass  );
		return localItemObject;
	}

}
