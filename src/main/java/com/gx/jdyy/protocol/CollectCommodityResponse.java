/*
 * Parses the favourites-list reply into a STATUS and a list of CollectCommodity built from the
 * "data" array. toJson always returns an empty object, so the class only works in the read
 * direction.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取收藏商品列表返回包
 */
public class CollectCommodityResponse extends Model {
	public STATUS status;
	public List<CollectCommodity> data;
	public CollectCommodityResponse() {
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			STATUS value = new STATUS();
			value.fromJson(json.optJSONObject("status"));
			status = value;

			// The list is replaced on each parse, so repeated fromJson calls do not pile up items,
			// and a missing "data" array leaves it empty rather than null.
			data = new ArrayList<CollectCommodity>();
			JSONArray array = json.optJSONArray("data");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					CollectCommodity item = new CollectCommodity();
					item.fromJson(array.getJSONObject(i));
					data.add(item);
				}
			}
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		return localItemObject;
	}

}
