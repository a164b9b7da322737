/*
 * Builds the request body for a page of integral details, writing each field only when it is
 * non-null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDetailRequest extends Model {
	
	public SESSION session;
	/**
	 * This field is sent under the key "lastId", with a capital I, unlike the field name.
	 */
	public String lastid;
	public String InAndOut;

	public IntegralDetailRequest() {
		super();
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if(session!=null){
			// The session is nested as its own JSON object, built by SESSION's toJson.
			localItemObject.put("session", session.toJson());
		}
		if(lastid != null){
			localItemObject.put("lastId", lastid);
		}
		if(InAndOut!=null){
			localItemObject.put("InAndOut", InAndOut);
		}
		return localItemObject;
	}

}
