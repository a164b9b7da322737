/*
 * Reads a customer-service reply that holds only a status object, and toJson writes that status
 * back under "status" when it is set.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询客服返回
 */
public class GetCustomerResponse extends Model {

	@Column(name = "status")
	public STATUS	status;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		// With a null argument, status keeps its previous value.
		if (jsonObject != null) {
			STATUS localItem = new STATUS();
			localItem.fromJson(jsonObject.optJSONObject("status"));
			status = localItem;
		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (status != null) {
			localItemObject.put("status", this.status.toJson());
		}
		return localItemObject;
	}

}
