/*
 * Holds one lottery award record read from server JSON and mapped to the AwardRecord table; toJson
 * produces an empty object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖记录
 */
@Table(name = "AwardRecord")
public class AwardRecord extends Model {
	@Column(name = "LuckygiftId")
	public String LuckygiftId;
	@Column(name = "LotterGiftId")
	public String LotterGiftId;
	@Column(name = "Name")
	public String Name;
	@Column(name = "Pic")
	public String Pic;
	@Column(name = "Class")
	public Integer Class;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			LuckygiftId = jsonObject.optString("LuckygiftId");
			// LotterGiftId is filled from the server's "ProductId" key, not from a key of its own
			// name.
			LotterGiftId = jsonObject.optString("ProductId");
			Name = jsonObject.optString("Name");
			Pic = jsonObject.optString("Pic");
			// optInt gives 0 when "Class" is missing or not numeric, so Class is never null after
			// a non-null object is parsed.
			Class = jsonObject.optInt("Class");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		return localItemObject;
	}
}
