/*
 * Wraps one Remind under "MedicationRemind", next to the SESSION singleton's JSON under "Session".
 * remind must be assigned before toJson is called, and fromJson ignores its input.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理点击某条提醒时所发的请求数据
 */
@Table(name = "DealRemindRequest")
public class DealRemindRequest extends Model {
	public Remind remind;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
	}

	@Override
	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();

		localItemObject.put("Session", SESSION.getInstance().toJson());
		localItemObject.put("MedicationRemind", remind.toJson());
		return localItemObject;
	}

}
