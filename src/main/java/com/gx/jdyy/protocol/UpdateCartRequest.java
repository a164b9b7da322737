/*
 * Builds the body that changes a cart line: the session under "session" when it is present, plus
 * the cart id and the quantity, both kept as strings.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCartRequest extends Model {

	public SESSION session;
	public String shopCartid;
	public String shopNum;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (session != null)
			json.put("session", session.toJson());
		json.put("shopCartid", shopCartid);
		json.put("shopNum", shopNum);
		return json;
	}

}
