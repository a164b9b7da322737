/*
 * Parses and re-serializes the reply to a standard-kit request, which carries only a status
 * object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标品请求响应
 */
@Table(name = "AddToCartResponse")
public class AddToStandKitResponse extends Model {
	@Column(name = "status")
	public STATUS status; // 状态

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (null != jsonObject) {
			// A new STATUS is assigned whenever the outer object is non-null, even if the "status"
			// key is missing; in that case optJSONObject gives null and that null is what its
			// fromJson receives.
			STATUS status = new STATUS();
			status.fromJson(jsonObject.optJSONObject("status"));
			this.status = status;
		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
		return localItemObject;

	}

}
