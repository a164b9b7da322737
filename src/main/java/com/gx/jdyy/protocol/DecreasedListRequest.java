/*
 * Sends a single buweiid value, written only when it is non-null; otherwise the body is an empty
 * JSON object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class DecreasedListRequest extends Model{

	public String buweiid;
	
	public DecreasedListRequest(){
		
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (buweiid != null) {
			localItemObject.put("buweiid", buweiid);
		}
		return localItemObject;
	}
	
}
