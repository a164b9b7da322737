/*
 * Holds one body-part entry, a name and an id, read from "buwei" and "buweiId"; toJson always
 * returns an empty object, so the type only works in the read direction.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 部位实现
 */
public class DECREASED extends Model{
	public String buwei;//部位名称
	public String buweiId;//部位ID

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			buwei = json.optString("buwei");
			buweiId = json.optString("buweiId");//部位id
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject object = new JSONObject();	
		return object;
	}
}
