/*
 * Keeps the user's order list and runs the order actions against the server. getOrderList loads
 * one page of orders in a given state into orderList. The five actions all go through action,
 * which sends the order id with an optional reason and status and, on success, runs a Runnable
 * that edits or removes the row at the given position. List loads record responseStatus and
 * actions record actionStatus, so neither one overwrites the other. Every request builds a fresh
 * SESSION from the stored sid and uid and shows a waiting dialog.
 */
package com.gx.jdyy.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AQuery;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.CENTER_ORDER;
import com.gx.jdyy.protocol.CancleOrderResponse;
import com.gx.jdyy.protocol.LogisticRequest;
import com.gx.jdyy.protocol.OrderRequest;
import com.gx.jdyy.protocol.OrderResponse;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order centre: lists the user's orders of a state a page at a time, and cancels, deletes,
 * confirms payment, asks a refund or confirms receipt of one. An action that succeeds updates the
 * row at its position in orderList before the listeners hear of it.
 */
public class OrderCenterModel extends BaseModel {

	/** Orders per page, as the server sends them. */
	public static final int PAGE_SIZE = 10;

	public STATUS responseStatus;
	/** The status of the last action (cancel, delete, pay, refund, receipt). */
	public STATUS actionStatus;
	/** The orders loaded so far; the instance stays, so the adapter on it sees each load. */
	public ArrayList<CENTER_ORDER> orderList = new ArrayList<CENTER_ORDER>();
	/** "0": confirming receipt offers to share the order first. */
	public String ComfirmOrderToGift = "";
	/** Whether the last page was full, so a next one may follow. */
	public boolean hasMore;

	/**
	 * The "userInfo" preferences, which hold the sid and uid.
	 */
	private SharedPreferences shared;

	public OrderCenterModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/**
	 * Unlike the message and lottery models, builds a new SESSION each time rather than writing to
	 * the shared instance.
	 */
	private SESSION session() {
		SESSION session = new SESSION();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		return session;
	}

	/** 订单列表 status 0全部 1待付款 2处理中 3已完成，page 从1开始（1 时替换列表） */
	public void getOrderList(String status, final int page) {
		OrderRequest request = new OrderRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OrderCenterModel.this.callback(url, jo, status);
				try {
					OrderResponse response = new OrderResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							// Page 1 starts over and later pages append; for example, page 1 with
							// 10 orders followed by page 2 with 4 leaves 14 rows.
							if (page == 1) {
								orderList.clear();
							}
							orderList.addAll(response.data);
							// A full page may have a successor: 10 rows set hasMore to true, 4 set
							// it to false. An exactly full last page costs one more request, which
							// then returns fewer rows.
							hasMore = response.data.size() >= PAGE_SIZE;
							ComfirmOrderToGift = response.ComfirmOrderToGift;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		request.Status = status;
		// The page number travels as text.
		request.Page = String.valueOf(page);
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/OrderList!apiOrderList.html2").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}

	/** 取消订单 */
	public void cancalOrder(String orderId, final int position, String reason, String status) {
		// position is the row's index in orderList when the action starts; the row changes only
		// after the server confirms.
		action("/CancelOrder!apiCancelOrder.html2", orderId, reason, status, new Runnable() {
			public void run() {
				orderList.get(position).CancelOrder = "true";
			}
		});
	}

	/** 申请退款 */
	public void applyRefund(String orderId, final int position, String reason, String status) {
		action("/ApplyRefund!apiApplyRefund.html2", orderId, reason, status, new Runnable() {
			public void run() {
				// A refund request marks the row as applied for and sets refundsed to "0" in the
				// same step.
				orderList.get(position).applyMoneyBack = "true";
				orderList.get(position).refundsed = "0";
			}
		});
	}

	/** 删除订单 */
	public void deleteOrder(String orderId, final int position) {
		// Delete, confirm-payment and receipt send no reason and no status.
		action("/DeleteOrder!apiDeleteOrder.html2", orderId, null, null, new Runnable() {
			public void run() {
				// remove(int) drops the row by index and moves each later row up one, so any
				// position held for those rows is now one less.
				orderList.remove(position);
			}
		});
	}

	/** 货到付款已付款 */
	public void confirmPay(String orderId, final int position) {
		action("/ConfirmPay!apiConfirmPay.html2", orderId, null, null, new Runnable() {
			public void run() {
				orderList.get(position).Stauts = "2";
			}
		});
	}

	/** 确认收货 */
	public void commitOrder(String orderId, final int position) {
		action("/ConfirmOrder!apiConfirmOrder.html2", orderId, null, null, new Runnable() {
			public void run() {
				orderList.get(position).Stauts = "5";
			}
		});
	}

	/**
	 * Shared by the five actions: path chooses the endpoint and onSuccess makes the matching local
	 * change. The reply is always parsed as CancleOrderResponse, because only its status is used.
	 */
	private void action(String path, String orderId, String reason, String status, final Runnable onSuccess) {
		LogisticRequest request = new LogisticRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				OrderCenterModel.this.callback(url, jo, status);
				try {
					CancleOrderResponse response = new CancleOrderResponse();
					response.fromJson(jo);
					actionStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							// Runs before OnMessageResponse, so the listener refreshes its adapter
							// with the row already changed.
							onSuccess.run();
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
		request.reason = reason;
		request.status = status;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url(path).type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}
}
