/*
 * Pairs a store id with a shipping value as strings and converts them both ways between JSON and
 * this model. fromJson and toJson use the same two keys, so a parsed object serializes back to the
 * same shape.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SHIPPING")
public class SHIPPING extends Model {
	@Column(name = "storeid")
	public String storeid;
	@Column(name = "shipping")
	public String shipping;

	@Override
	public void fromJson(JSONObject object) throws JSONException {
		if (null != object) {
			storeid = object.optString("storeid");
			shipping = object.optString("shipping");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("storeid", this.storeid);
		localItemObject.put("shipping", this.shipping);
		return localItemObject;
	}
}
