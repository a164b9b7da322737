/*
 * Builds an award order body. The session comes from SESSION.getInstance() and goes under
 * "Session", and productId is sent as "exchangeID".
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAwardOrderRequest extends Model {

	public String luckygiftId;
	public String addressId;
	public String remark;
	public String productId;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("Session", SESSION.getInstance().toJson());
		// Wire keys differ in case from the field names, so renaming a field leaves the JSON
		// unchanged.
		json.put("luckygiftID", luckygiftId);
		json.put("addressID", addressId);
		json.put("remark", remark);
		json.put("exchangeID", productId);
		return json;
	}
}
