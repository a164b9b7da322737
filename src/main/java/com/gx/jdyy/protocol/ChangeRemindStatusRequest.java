/*
 * Builds the request that changes a medication remind's status flag. It nests status and
 * MedicationRemindID under "MedicationRemind", next to the SESSION singleton's JSON under
 * "Session".
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提醒标示状态修改
 */
public class ChangeRemindStatusRequest extends Model {
	public String status;
	public String MedicationRemindID;

	/**
	 * fromJson ignores its input, so this class carries nothing back from a reply.
	 */
	@Override
	public void fromJson(JSONObject json) throws JSONException {
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("Session", SESSION.getInstance().toJson());

		JSONObject medicationRemind = new JSONObject();
		medicationRemind.put("status", status);
		medicationRemind.put("MedicationRemindID", MedicationRemindID);

		localItemObject.put("MedicationRemind", medicationRemind);
		return localItemObject;
	}

}
