/*
 * Parses the award-record reply into a STATUS and the list arList. The list is rebuilt on every
 * fromJson call, and toJson writes only the status. Unlike status, arList carries no @Column
 * annotation.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询领奖纪录返回
 */
@Table(name = "GetAwardRecordResponse")
public class GetAwardRecordResponse extends Model {

	@Column(name = "status")
	public STATUS			status;
	public List<AwardRecord> arList;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS localItem = new STATUS();
			localItem.fromJson(jsonObject.optJSONObject("status"));
			this.status = localItem;
			// The records come from "data" into arList. When "data" is absent or not an array,
			// arList stays empty.
			JSONArray dataJson = jsonObject.optJSONArray("data");
			arList = new ArrayList<AwardRecord>();
			for (int i = 0; dataJson != null && i < dataJson.length(); i++) {
				AwardRecord ar = new AwardRecord();
				// A non-object element becomes null through optJSONObject and still yields an
				// AwardRecord, so arList has one entry per array element; a five-element array
				// gives five records.
				ar.fromJson(dataJson.optJSONObject(i));
				arList.add(ar);
			}
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (status != null) {
			localItemObject.put("status", this.status.toJson());
		}
		return localItemObject;
	}
}
