/*
 * Models one area with its id, name and server status plus nested CITY entries from the "district"
 * array. fromJson fills them, and toJson writes the same four keys back, handing each nested entry
 * to CITY.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 区级别地区数据结构
@Table(name = "DISTRICT")
public class DISTRICT extends Model{
	@Column(name = "AreaID")
	public String AreaID;
	@Column(name = "AreaName")
	public String AreaName;
	@Column(name = "serverstatus")
	public String serverstatus;
	/**
	 * The list starts empty and fromJson appends to it, so parsing twice into one instance repeats
	 * the nested entries.
	 */
	public ArrayList<CITY> district = new ArrayList<CITY>();

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			AreaID = json.optString("AreaID");
			AreaName = json.optString("AreaName");			
			serverstatus = json.optString("serverstatus");
			// optJSONArray gives null when "district" is missing or not an array, which leaves the
			// list unchanged.
			JSONArray subItemArray = json.optJSONArray("district");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					JSONObject subItemObject = (JSONObject) subItemArray.getJSONObject(i);
					CITY subItem = new CITY();
					subItem.fromJson(subItemObject);
					district.add(subItem);
				}
			}
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject object = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		object.put("AreaID", AreaID);
		object.put("AreaName", AreaName);
		object.put("serverstatus", serverstatus);
		// The array is written even with no entries; for example, an area with no sub-areas
		// serializes as "district": [].
		for (int i = 0; i < district.size(); i++) {
			CITY itemData = this.district.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		object.put("district", itemJSONArray);
		return object;
	}
}
