/*
 * Parses a store entry from JSON: store id, name, address, remarkGrade, whetherShare and a list of
 * PRODUCT_EVA items, each built through its own fromJson.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ORDERS extends Model {
	public String storeId;
	public String StoreName;
	public String Address;
	public String remarkGrade;
	public String whetherShare;
	/**
	 * Defaults to 5 and is never set by fromJson.
	 */
	public int storeInt = 5;
	public ArrayList<PRODUCT_EVA> proList = new ArrayList<PRODUCT_EVA>();

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			storeId = jsonObject.optString("storeId");
			StoreName = jsonObject.optString("StoreName");
			Address = jsonObject.optString("Address");
			remarkGrade = jsonObject.optString("remarkGrade");
			whetherShare = jsonObject.optString("whetherShare");
			JSONArray JsonArray_proList = new JSONArray();
			JsonArray_proList = jsonObject.optJSONArray("proList");
			// A missing or non-array proList leaves the list as it was; getJSONObject throws
			// JSONException for any element that is not an object, which stops the loop after the
			// items already added.
			if (JsonArray_proList != null) {
				for (int i = 0; i < JsonArray_proList.length(); i++) {
					JSONObject JSONObject_proList = JsonArray_proList
							.getJSONObject(i);
					PRODUCT_EVA item = new PRODUCT_EVA();
					item.fromJson(JSONObject_proList);
					// Items are appended, so parsing into the same instance twice adds the entries
					// again.
					proList.add(item);
				}
			}

		}
	}

}
