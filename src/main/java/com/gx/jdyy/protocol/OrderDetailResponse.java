/*
 * Parses a reply with a status object and one ORDER_DETAIL, each filled through its own fromJson.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "OrderDetailResponse")
public class OrderDetailResponse extends Model {
	@Column(name = "status")
	public STATUS status;

	@Column(name = "data")
	public ORDER_DETAIL data = new ORDER_DETAIL();

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS object_status = new STATUS();
			object_status.fromJson(jsonObject.optJSONObject("status"));
			this.status = object_status;
			// A fresh ORDER_DETAIL replaces the current one on each parse, so its product list
			// never carries items from an earlier response.
			ORDER_DETAIL order_detail = new ORDER_DETAIL();
			order_detail.fromJson(jsonObject.optJSONObject("data"));
			this.data = order_detail;
		}

	}

}
