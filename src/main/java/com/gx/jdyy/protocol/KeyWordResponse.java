/*
 * Parses a status and a data array of KeyWord entries; toJson returns an empty object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyWordResponse extends Model {
	public STATUS status;
	public List<KeyWord> data;
	public KeyWordResponse(){
		super();
	}
	@Override
	public void fromJson(JSONObject itemObject) throws JSONException {
		if (itemObject != null) {
			STATUS s = new STATUS();
			s.fromJson(itemObject.optJSONObject("status"));
			status = s;
			// A new list replaces any earlier one on each parse. So data is non-null after
			// fromJson even when there is no data array, but it is null before fromJson runs.
			data = new ArrayList<KeyWord>();
			JSONArray cibArray = itemObject.optJSONArray("data");
			if (cibArray != null) {
				for (int i=0; i<cibArray.length(); i++) {
					JSONObject subItemObject = cibArray.getJSONObject(i);
					KeyWord subItem = new KeyWord();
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
