/*
 * Parses the filter reply into a STATUS from "status" and a new list of FilterCondition entries
 * from the "data" array. Each entry parses its own nested items.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选
 */

public class FilterConditionResponse extends Model {
	public STATUS	status;
	public List<FilterCondition> data;

	@Override
	public void fromJson(JSONObject jObject) throws JSONException {
		if (jObject != null) {
			STATUS localItem = new STATUS();
			localItem.fromJson(jObject.optJSONObject("status"));
			status = localItem;
			// A new list on each call, so parsing again replaces the entries instead of adding to
			// them; the list stays empty when "data" is missing.
			data = new ArrayList<FilterCondition>();
			JSONArray dataArray = jObject.optJSONArray("data");
			if (dataArray != null) {
				for (int i = 0; i < dataArray.length(); i++) {
					FilterCondition item = new FilterCondition();
					item.fromJson(dataArray.getJSONObject(i));
					data.add(item);
				}
			}
		}
	}

}
