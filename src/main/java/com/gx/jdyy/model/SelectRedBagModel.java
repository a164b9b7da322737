/*
 * Fetches the red packets the signed-in user can apply at checkout. getRedBag sends a session
 * built from the saved sid and uid and shows a wait dialog while the call runs. When the reply's
 * success is 1, it refills both public lists, then calls OnMessageResponse.
 */
package com.gx.jdyy.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AQuery;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.RED_BAG;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.SelectRedBagRequest;
import com.gx.jdyy.protocol.SelectRedBagResponse;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the red packets usable at checkout: the stackable ones and the single ones. The two lists
 * keep their instances, so adapters built on them see each reload.
 */
public class SelectRedBagModel extends BaseModel {

	/**
	 * Status of the latest red-packet reply.
	 */
	public STATUS responseStatus;
	public ArrayList<RED_BAG> overLayList = new ArrayList<RED_BAG>();
	public ArrayList<RED_BAG> singleList = new ArrayList<RED_BAG>();

	private SharedPreferences shared;

	public SelectRedBagModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/** 获取结算可用红包列表 */
	public void getRedBag() {
		SelectRedBagRequest request = new SelectRedBagRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base model's handling runs before the lists change.
				SelectRedBagModel.this.callback(url, jo, status);
				try {
					SelectRedBagResponse response = new SelectRedBagResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						// On failure, both lists keep what the last successful reply gave them.
						if (response.status.success == 1) {
							overLayList.clear();
							overLayList.addAll(response.data.overLayList);
							singleList.clear();
							singleList.addAll(response.data.singleList);
						}
						// Reached only for a non-null reply, after the lists are refilled; a
						// JSONException while parsing skips it.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// A fresh SESSION is built here, so SESSION.getInstance() is not touched by this request.
		SESSION session = new SESSION();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/SettleRedbagList!apiSettleRedbagList.html2").type(JSONObject.class).params(params);
		// The dialog is passed to aq.progress for this one call and carries the hold_on string as
		// its message.
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}
}
