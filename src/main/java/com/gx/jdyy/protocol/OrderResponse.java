/*
 * Parses a reply with a status object, an array of CENTER_ORDER entries and a ComfirmOrderToGift
 * string.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "OrderResponse")
public class OrderResponse extends Model {
	@Column(name = "status")
	public STATUS status;

	/**
	 * The list is created once with the object and fromJson appends to it, so parsing twice into
	 * the same instance accumulates entries.
	 */
	@Column(name = "data")
	public ArrayList<CENTER_ORDER> data = new ArrayList<CENTER_ORDER>();

	@Column(name = "ComfirmOrderToGift")
	public String ComfirmOrderToGift;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS object_status = new STATUS();
			object_status.fromJson(jsonObject.optJSONObject("status"));
			this.status = object_status;
			JSONArray JsonArray_data = jsonObject.optJSONArray("data");
			// A missing data array leaves the list as it was; a non-object element makes
			// getJSONObject throw before ComfirmOrderToGift is read.
			if (JsonArray_data != null) {
				for (int i = 0; i < JsonArray_data.length(); i++) {
					JSONObject JSONObject_data = JsonArray_data
							.getJSONObject(i);
					CENTER_ORDER item = new CENTER_ORDER();
					item.fromJson(JSONObject_data);
					data.add(item);
				}
			}

			ComfirmOrderToGift = jsonObject.optString("ComfirmOrderToGift");
		}

	}

}
