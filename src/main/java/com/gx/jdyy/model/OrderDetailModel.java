/*
 * Loads one order's detail and its tracking entries. Both requests carry a fresh SESSION built
 * from the stored sid and uid and send their body as a "json" form field. The replies set
 * responseStatus and, on success, orderDetail or logisticList before OnMessageResponse.
 * getOrderList parses its reply through OrderDetailResponse, while getLogistic reads the reply's
 * "status" and "data" members itself. Only the detail request shows a waiting dialog.
 */
package com.gx.jdyy.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AQuery;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.LOGISTIC;
import com.gx.jdyy.protocol.LogisticRequest;
import com.gx.jdyy.protocol.ORDER_DETAIL;
import com.gx.jdyy.protocol.OrderDetailRequest;
import com.gx.jdyy.protocol.OrderDetailResponse;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one order's detail, and its tracking entries for the logistics screen.
 */
public class OrderDetailModel extends BaseModel {

	public STATUS responseStatus;
	public ORDER_DETAIL orderDetail;
	/** Tracking entries, oldest first; the instance stays, so an adapter on it sees each load. */
	public ArrayList<LOGISTIC> logisticList = new ArrayList<LOGISTIC>();

	private SharedPreferences shared;

	public OrderDetailModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/**
	 * Builds a new SESSION object on each call; a missing key gives an empty string.
	 */
	private SESSION session() {
		SESSION session = new SESSION();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		return session;
	}

	/** 获取订单详情 */
	public void getOrderList(String orderId) {
		OrderDetailRequest request = new OrderDetailRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OrderDetailModel.this.callback(url, jo, status);
				try {
					OrderDetailResponse response = new OrderDetailResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							// Replaced only on success; a failed reply keeps the previous detail.
							orderDetail = response.data;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		request.orderId = orderId;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/OrderDetail!apiOrderDetail.html2").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}

	/** 物流跟踪 */
	public void getLogistic(String orderId) {
		LogisticRequest request = new LogisticRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OrderDetailModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						// The status comes from the "status" member; optJSONObject gives null when
						// that member is missing, and the null is passed on to STATUS.fromJson as
						// it is.
						STATUS value = new STATUS();
						value.fromJson(jo.optJSONObject("status"));
						responseStatus = value;
						if (value.success == 1) {
							// The list is cleared only after a successful status, so a failed
							// reply keeps the entries shown before.
							logisticList.clear();
							JSONArray items = jo.optJSONArray("data");
							// A missing "data" array gives null from optJSONArray and the loop
							// adds nothing, so the list ends up empty; a "data" array of 3 objects
							// gives 3 entries in the server's order.
							for (int i = 0; items != null && i < items.length(); i++) {
								LOGISTIC item = new LOGISTIC();
								// getJSONObject throws JSONException when an element is not an
								// object; the catch then leaves the list with only the entries
								// parsed before it.
								item.fromJson(items.getJSONObject(i));
								logisticList.add(item);
							}
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		request.orderId = orderId;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/OrderLogistic!apiOrderLogistic.html2").type(JSONObject.class).params(params);
		// Tracking is sent without a waiting dialog, unlike the detail request.
		aq.ajax(cb);
	}
}
