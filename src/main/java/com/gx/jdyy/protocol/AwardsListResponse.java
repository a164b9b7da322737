/*
 * Parses the lottery award list reply: it sets a status object, then builds one AWARDS per element
 * of the "data" array and appends it to data. Nothing is saved to the database, and toJson emits
 * an empty object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取抽奖列表
 */
public class AwardsListResponse extends Model {
	public STATUS status; // 状态
	public ArrayList<AWARDS> data = new ArrayList<AWARDS>();

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (null != jsonObject) {
			STATUS status = new STATUS();
			status.fromJson(jsonObject.optJSONObject("status"));
			this.status = status;
			JSONArray subItemArray = new JSONArray();
			subItemArray = jsonObject.optJSONArray("data");
			if (subItemArray != null) {
					for (int i = 0; i < subItemArray.length(); i++) {
						// getJSONObject throws if an element is not an object, ending the parse
						// with the earlier items already appended.
						JSONObject subItemObject = subItemArray.getJSONObject(i);
						AWARDS subItem = new AWARDS();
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
