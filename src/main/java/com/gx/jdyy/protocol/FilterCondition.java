/*
 * Maps one first-level filter category from JSON: its id, its name and the second-level items
 * listed under "KeyswordClassifyDetails", each parsed by FilterConditionItem.fromJson. The JSON
 * keys differ from the field names.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一级分类
 */
public class FilterCondition extends Model {
	public String	FilterConditionID;
	public String	FilterName;

	public List<FilterConditionItem>	filterConditionItem;

	@Override
	public void fromJson(JSONObject jObject) throws JSONException {
		if (jObject != null) {
			FilterConditionID = jObject.optString("KeyswordClassifyId");
			FilterName = jObject.optString("KeyswordClassify");
			// The list is replaced on each call, so it is empty rather than null when the details
			// array is absent or not an array.
			filterConditionItem = new ArrayList<FilterConditionItem>();
			JSONArray jArrayItem = jObject.optJSONArray("KeyswordClassifyDetails");
			// The null check in the loop condition skips the loop when optJSONArray returned null.
			for (int i = 0; jArrayItem != null && i < jArrayItem.length(); i++) {
				FilterConditionItem item = new FilterConditionItem();
				item.fromJson(jArrayItem.getJSONObject(i));
				filterConditionItem.add(item);
			}
		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		return jsonObject;
	}

}
