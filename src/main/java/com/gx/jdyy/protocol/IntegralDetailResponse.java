/*
 * Parses a status object and a data array of IntegralDetail rows from a response; toJson returns
 * an empty object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDetailResponse extends Model {
	public STATUS status;
	public List<IntegralDetail> data;
	public IntegralDetailResponse(){
		super();
	}
	@Override
	public void fromJson(JSONObject itemObject) throws JSONException {
		if (itemObject != null) {
			STATUS s = new STATUS();
			s.fromJson(itemObject.optJSONObject("status"));
			status = s;
			// A fresh list is made on every parse, so a second call replaces the earlier rows.
			// After parsing, data is an empty list rather than null when the array is missing.
			// Before fromJson runs, data is null.
			data = new ArrayList<IntegralDetail>();
			JSONArray cibArray = itemObject.optJSONArray("data");
			if (cibArray != null) {
				for (int i=0; i<cibArray.length(); i++) {
					JSONObject subItemObject = cibArray.getJSONObject(i);
					IntegralDetail subItem = new IntegralDetail();
					subItem.fromJson(subItemObject);
					data.add(subItem);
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
