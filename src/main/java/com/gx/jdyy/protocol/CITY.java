/*
 * Holds one city with its area id, name and service flag, using the same JSON keys for parsing and
 * serializing, and maps to the CITY table.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市
 */
@Table(name = "CITY")
public class CITY extends Model {
	@Column(name = "AreaID")
	public String AreaID;

	@Column(name = "AreaName")
	public String AreaName;
	@Column(name = "serverstatus")
	public String serverstatus;//是否有效

	/**
	 * select (default "0") and getSortLetters are local-only columns: neither is parsed from nor
	 * written to JSON, so getSortLetters stays null until it is assigned.
	 */
	@Column(name = "_select")
	public String select = "0";

	@Column(name = "_getSortLetters")
	public String getSortLetters;
	

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			AreaID = jsonObject.optString("AreaID");
			AreaName = jsonObject.optString("AreaName");
			serverstatus = jsonObject.optString("serverstatus");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("AreaID", AreaID);
		localItemObject.put("AreaName", AreaName);
		localItemObject.put("serverstatus", serverstatus);
		return localItemObject;
	}
}
