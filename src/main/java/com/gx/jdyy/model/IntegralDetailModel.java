/*
 * Loads the points history a page at a time into a list the screen owns. getIntegralDetail sends
 * the stored session, the id of the last entry shown and the direction filter. On success the
 * entries in the reply are appended to data before OnMessageResponse, so the screen only needs to
 * refresh its adapter. The model never clears data: to start over or to switch the filter, the
 * caller clears its own list and asks again with lastid "0".
 */
package com.gx.jdyy.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.IntegralDetail;
import com.gx.jdyy.protocol.IntegralDetailRequest;
import com.gx.jdyy.protocol.IntegralDetailResponse;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the points history page by page into the list the screen shows.
 */
public class IntegralDetailModel extends BaseModel {
	/**
	 * The "userInfo" preferences, which hold the sid and uid.
	 */
	private SharedPreferences shared;

	public STATUS responseStatus;
	/** The screen's own list: each loaded page is appended to it. */
	public List<IntegralDetail> data;

	public IntegralDetailModel(Context context, List<IntegralDetail> data) {
		super(context);
		this.data = data;
		shared = context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
	}

	/**
	 * 获取积分明细
	 * 
	 * @param lastid the CentsDetailID of the last entry shown, "0" for the first page
	 * @param inAndOut "1" increases, "0" consumption, null every entry
	 */
	public void getIntegralDetail(String lastid, String inAndOut) {
		IntegralDetailRequest request = new IntegralDetailRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base model's callback runs before the reply is parsed.
				IntegralDetailModel.this.callback(url, jo, status);
				try {
					IntegralDetailResponse response = new IntegralDetailResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							// Appends without checking for duplicates, so asking twice with the
							// same lastid adds the same page twice.
							data.addAll(response.data);
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// Refreshes the object SESSION.getInstance() returns with the stored sid and uid; a
		// missing key gives an empty string.
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		request.lastid = lastid;
		request.InAndOut = inAndOut;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/QueryCentsDetail!apiQueryCentsDetail.html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
