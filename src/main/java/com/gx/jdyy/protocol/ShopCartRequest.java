/*
 * Wraps the session for a cart listing query; toJson gives {} without a session, otherwise one
 * "session" key holding SESSION.toJson().
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartRequest extends Model{
	/**浏览器会话*/
	public SESSION session;

	
	@Override
	public JSONObject toJson() throws JSONException{
		JSONObject itemdata = new JSONObject();
		if(session!=null){
			itemdata.put("session", session.toJson());
		}
		return itemdata;
	}
	
}
