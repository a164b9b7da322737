/*
 * Holds one second-level filter option read from JSON, plus a select flag that fromJson leaves
 * untouched for the caller to set.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级分类
 */
public class FilterConditionItem extends Model {
	public String	FilterConditionItemID;
	public String	FilterItemName;

	public boolean	select;

	@Override
	public void fromJson(JSONObject jObject) throws JSONException {
		if (jObject != null) {
			FilterConditionItemID = jObject.optString("KeyswordClassifyDetailId");
			// The name comes from "KeyswordClassify", the same key the parent category reads its
			// own name from.
			FilterItemName = jObject.optString("KeyswordClassify");
		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		return jsonObject;
	}

	

}
