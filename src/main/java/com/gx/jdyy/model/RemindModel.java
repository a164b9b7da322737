/*
 * Sends the user's medication-reminder requests to the server and keeps the results in public
 * fields. Each public method builds a request and hands it, with a callback, to send, which
 * refreshes the session, posts the request as JSON and starts the call. Three callback shapes
 * parse replies: getReminds reads the list, rebackCallback reads the id of a reminder just added
 * or modified, and statusCallback reads only the status. Each one sets responseStatus, copies data
 * only on success 1 and then calls OnMessageResponse.
 */
package com.gx.jdyy.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.ChangeRemindStatusRequest;
import com.gx.jdyy.protocol.DealRemindRequest;
import com.gx.jdyy.protocol.DeleteRemindRequest;
import com.gx.jdyy.protocol.RebackRemindResponse;
import com.gx.jdyy.protocol.Remind;
import com.gx.jdyy.protocol.RemindRequest;
import com.gx.jdyy.protocol.RemindResponse;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Medication reminders of the signed-in user on the server: list, add, modify, switch on or off
 * and delete. Every request sends the shared SESSION.
 */
public class RemindModel extends BaseModel {
	private SharedPreferences shared;

	/**
	 * Status of the latest reply of any request of this model.
	 */
	public STATUS responseStatus;
	/** The user's reminders from the last successful list request. */
	public List<Remind> remindList;
	/** The server id of the reminder that the last add or modify stored. */
	public String medicationRemindID;
	/** The reminder that the last delete request was sent for. */
	public Remind backRemind;

	public RemindModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
	}

	/** 获取服药提醒列表 */
	public void getReminds() {
		// No session is set on the request here; send refreshes the shared SESSION before the
		// request is serialized.
		RemindRequest request = new RemindRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RemindModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						// A null reply changes no field and sends no message.
						responseStatus = status(jo);
						// On failure, remindList keeps its previous contents.
						if (responseStatus.success == 1) {
							RemindResponse response = new RemindResponse();
							response.fromJson(jo);
							remindList = response.remindList;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		send(cb, "GetMedicationRemindByUserID", request);
	}

	/** 新增服药提醒 */
	public void addRemind(Remind remind) {
		DealRemindRequest request = new DealRemindRequest();
		request.remind = remind;
		// Add and modify share one callback shape, so medicationRemindID holds the id from
		// whichever of them last succeeded.
		send(rebackCallback(), "AddMedicationRemind", request);
	}

	/** 修改服药提醒 */
	public void modifyRemind(Remind remind) {
		DealRemindRequest request = new DealRemindRequest();
		request.remind = remind;
		send(rebackCallback(), "ModifyMedicationRemind", request);
	}

	/** 开启或关闭服药提醒，status "1" 为开启 */
	public void changeRemindStatus(String MedicationRemindID, String status) {
		ChangeRemindStatusRequest request = new ChangeRemindStatusRequest();
		request.MedicationRemindID = MedicationRemindID;
		request.status = status;
		send(statusCallback(), "ModifyMedicationRemindStatus", request);
	}

	/** 删除服药提醒；应答到达时 backRemind 即为此提醒 */
	public void deleteRemind(Remind remind) {
		// Stored before the request goes out, so it is set even when the delete fails; the reply
		// only sets responseStatus.
		backRemind = remind;
		DeleteRemindRequest request = new DeleteRemindRequest();
		request.medicationRemindID = remind.medicationRemindID;
		send(statusCallback(), "DelMedicationRemindByID", request);
	}

	/** Reads the reply's status and, on success, the id of the stored reminder. */
	private BeeCallback<JSONObject> rebackCallback() {
		return new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RemindModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						responseStatus = status(jo);
						if (responseStatus.success == 1) {
							RebackRemindResponse response = new RebackRemindResponse();
							response.fromJson(jo);
							medicationRemindID = response.medicationRemindID;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Handles replies that carry only a status, used for switching a reminder on or off and for
	 * deleting it.
	 */
	private BeeCallback<JSONObject> statusCallback() {
		return new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RemindModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						responseStatus = status(jo);
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Parses the reply's "status" object; optJSONObject yields null when the key is missing or is
	 * not an object.
	 */
	private static STATUS status(JSONObject jo) throws JSONException {
		STATUS status = new STATUS();
		status.fromJson(jo.optJSONObject("status"));
		return status;
	}

	/**
	 * Fills the callback with a URL built from api and with the JSON-encoded request, then starts
	 * the call on aq. For example, "AddMedicationRemind" gives
	 * "/AddMedicationRemind!apiAddMedicationRemind.html2".
	 */
	private void send(BeeCallback<JSONObject> cb, String api,
			com.gx.jdyy.external.Model request) {
		// The requests send the shared SESSION; it is refreshed from the preferences first.
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		Map<String, String> params = new HashMap<String, String>();
		try {
			// If toJson throws, the map stays empty and the call still goes out without the json
			// field.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/" + api + "!api" + api + ".html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
