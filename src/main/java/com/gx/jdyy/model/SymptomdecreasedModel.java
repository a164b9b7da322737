/*
 * Asks the server for the symptom and disease lists of a body part, or for the disease list of one
 * symptom, and keeps the results in the public lists. Each method builds a request, puts its JSON
 * text in the "json" form field and sends it through aq with a callback. The callback lets the
 * base model see the reply first, parses it and stores the status. On success it refills the
 * lists, and then OnMessageResponse notifies listeners. Both calls write the same jibinglist, so
 * whichever reply arrives last decides its contents.
 */
package com.gx.jdyy.model;

import android.content.Context;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.DecreasedListRequest;
import com.gx.jdyy.protocol.DecreasedListResponse;
import com.gx.jdyy.protocol.JIBING;
import com.gx.jdyy.protocol.JibingListRequest;
import com.gx.jdyy.protocol.JibingListResponse;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.ZHENGZHUANG;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按部位查症状: the symptoms and diseases of a body part, and the diseases of one symptom. Both
 * replies write responseStatus; the lists are filled in place, so the screen's adapters keep
 * showing them.
 */
public class SymptomdecreasedModel extends BaseModel {

	/**
	 * Status of the newest reply with a body; a reply without body leaves it as it was.
	 */
	public STATUS responseStatus;
	public ArrayList<ZHENGZHUANG> zhengzhuanglist = new ArrayList<ZHENGZHUANG>();
	public ArrayList<JIBING> jibinglist = new ArrayList<JIBING>();

	public SymptomdecreasedModel(Context context) {
		super(context);
	}

	/** 部位的症状和疾病 */
	public void getDecreasedList(String buweiid) {
		DecreasedListRequest request = new DecreasedListRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base model's callback runs before any parsing or list change.
				SymptomdecreasedModel.this.callback(url, jo, status);
				try {
					DecreasedListResponse response = new DecreasedListResponse();
					response.fromJson(jo);
					// A missing body skips both the status and the listener notification. A
					// failure status still notifies, with the lists unchanged.
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							zhengzhuanglist.clear();
							zhengzhuanglist.addAll(response.zhengzhuanglist);
							jibinglist.clear();
							jibinglist.addAll(response.jibinglist);
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.buweiid = buweiid;
		Map<String, String> params = new HashMap<String, String>();
		try {
			// When toJson fails, the form has no json field and the request is still sent.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/apiGetZhengZhuangJiBing!apiGetZhengZhuangJiBing.html2").type(JSONObject.class).params(params);
		// Only this call shows the waiting dialog; getJibingList sends without one.
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	/** 症状的疾病 */
	public void getJibingList(String zhengzhuangid) {
		JibingListRequest request = new JibingListRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SymptomdecreasedModel.this.callback(url, jo, status);
				try {
					JibingListResponse response = new JibingListResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							// Only the disease list is replaced; the symptom list keeps the last
							// body-part reply.
							jibinglist.clear();
							jibinglist.addAll(response.jibinglist);
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.zhengzhuangid = zhengzhuangid;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/apiGetJiBingZhengZhuangID!apiGetJiBingZhengZhuangID.html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
