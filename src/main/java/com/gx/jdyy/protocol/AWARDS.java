/*
 * Represents one prize from the prize list, with an id, a name, a draw time and a Status string,
 * copied to and from JSON under the same key names.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖品列表里的奖品
 *
 */
@Table(name = "AWARDS")
public class AWARDS extends Model {

	@Column(name = "PrizeId")
	public String PrizeId;// 奖品Id
	@Column(name = "prizeName")
	public String prizeName;// 奖品名
	@Column(name = "StartTime")
	public String StartTime; // 抽奖时间
	/**
	 * Kept as a string, so the two states in the comment are the text values "0" and "1", not
	 * numbers.
	 */
	@Column(name = "Status")
	public String Status;// 状态 0未中奖，1为中奖

	@Override
	public void fromJson(JSONObject jsonobject) throws JSONException {
		if (jsonobject != null) {
			PrizeId = jsonobject.optString("PrizeId");
			prizeName = jsonobject.optString("prizeName");
			StartTime = jsonobject.optString("StartTime");
			Status = jsonobject.optString("Status");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// No null checks here. put drops a null field from the output, and an empty field is
		// written as an empty string.
		localItemObject.put("PrizeId", PrizeId);
		localItemObject.put("prizeName", prizeName);
		localItemObject.put("StartTime", StartTime);
		localItemObject.put("Status", Status);
		return localItemObject;
	}
}
