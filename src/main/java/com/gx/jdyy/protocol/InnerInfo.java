/*
 * Parses a record with id, title, sender id and name, content, read flag and creation time from
 * JSON; toJson writes none of these fields.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerInfo extends Model {
	public String Innerinfoid;
	public String Innerinfotitle;
	public String FromID;
	public String Fromname;
	public String Innerinfocontent;
	/**
	 * Isread comes from optInt, so a missing or non-numeric value becomes 0.
	 */
	public Integer Isread;
	public String Createtime;
	public InnerInfo() {
		super();
	}
	@Override
	public void fromJson(JSONObject itemObject) throws JSONException {
		if (itemObject != null) {
			Innerinfoid = itemObject.optString("Innerinfoid");
			Innerinfotitle = itemObject.optString("Innerinfotitle");
			FromID = itemObject.optString("FromID");
			Fromname = itemObject.optString("Fromname");
			Innerinfocontent = itemObject.optString("Innerinfocontent");
			Isread = itemObject.optInt("Isread");
			Createtime = itemObject.optString("Createtime");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		return localItemObject;
	}
	
}
