/*
 * Sends the session and the delivery method for a cart split; toJson adds each key only when its
 * field is non-null, so with neither set the result is {}.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartSpitRequest extends Model{
	/**浏览器会话*/
	public SESSION session;
	/**配送方式*/
	public String shipping;

	
	@Override
	public JSONObject toJson() throws JSONException{
		JSONObject itemdata = new JSONObject();
		if(session!=null){
			itemdata.put("session", session.toJson());
		}
		if(shipping!=null){
			itemdata.put("shipping", shipping);
		}
		return itemdata;
	}
	
}
