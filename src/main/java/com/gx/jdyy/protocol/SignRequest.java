/*
 * Sends the session under the capitalised key "Session"; session is used without a null check, so
 * it must be set before toJson.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class SignRequest extends Model{
	/**会话*/
	public SESSION session;
	
	
	@Override
	public JSONObject toJson() throws JSONException{
		JSONObject itemdata = new JSONObject();
		itemdata.put("Session",this.session.toJson());		
		return itemdata;
	}
	
	
	
}
