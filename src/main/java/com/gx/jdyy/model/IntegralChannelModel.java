/*
 * Talks to the points-exchange endpoints: it loads the gifts of one class, exchanges one gift for
 * points, and loads the user's exchange orders. Every request carries the stored session and is
 * sent as a "json" form field. Each reply handler calls the base callback and records
 * responseStatus. On success it updates a public field before OnMessageResponse, so listeners see
 * the new data. productList, couponList and orderList are filled by clearing and re-adding, so an
 * adapter bound once to one of them keeps seeing current rows. Only exchange shows a waiting
 * dialog; the two loads do not.
 */
package com.gx.jdyy.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AQuery;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.AddAwardRecordResponse;
import com.gx.jdyy.protocol.ExchangeOrder;
import com.gx.jdyy.protocol.ExchangeOrderResponse;
import com.gx.jdyy.protocol.INTEGRALGIFT;
import com.gx.jdyy.protocol.IntegralExchangeRequest;
import com.gx.jdyy.protocol.IntegralProductRequest;
import com.gx.jdyy.protocol.IntegralProductResponse;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The points channel: products and coupons bought with points, an exchange, and the user's
 * exchange orders.
 */
public class IntegralChannelModel extends BaseModel {
	/** exchangeClass of the products, sent by the delivery with an address */
	public static final String CLASS_PRODUCT = "0";
	/** exchangeClass of the coupons, put in the user's account */
	public static final String CLASS_COUPON = "1";

	/**
	 * The "userInfo" preferences, which hold the sid and uid sent with every request.
	 */
	private SharedPreferences shared;

	public STATUS responseStatus;
	/** The lists stay the same objects, refilled in place, so adapters built on them follow. */
	public ArrayList<INTEGRALGIFT> productList = new ArrayList<INTEGRALGIFT>();
	public ArrayList<INTEGRALGIFT> couponList = new ArrayList<INTEGRALGIFT>();
	public ArrayList<ExchangeOrder> orderList = new ArrayList<ExchangeOrder>();
	/** The user's points after the last exchange. */
	public Integer integral = 0;

	public IntegralChannelModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
	}

	/**
	 * Refreshes the object SESSION.getInstance() returns with the stored sid and uid, then returns
	 * it; a missing key gives an empty string.
	 */
	private SESSION session() {
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		return session;
	}

	/**
	 * Wraps the request's JSON text in the single "json" form field the server reads.
	 */
	private Map<String, String> params(JSONObject json) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", json.toString());
		return params;
	}

	/** 获取积分兑换的商品（CLASS_PRODUCT）或优惠券（CLASS_COUPON） */
	public void getIntegralGifts(final String exchangeClass) {
		IntegralProductRequest request = new IntegralProductRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base model's callback sees every reply before it is parsed.
				IntegralChannelModel.this.callback(url, jo, status);
				try {
					IntegralProductResponse response = new IntegralProductResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							// The list is picked by the class that was asked for, not by anything
							// in the reply: "1" fills couponList, while "0", null or any other
							// value fills productList.
							ArrayList<INTEGRALGIFT> list = CLASS_COUPON.equals(exchangeClass) ? couponList : productList;
							// Clearing and then adding keeps the same list object; a failed reply
							// never reaches this point, so the previous rows stay.
							list.clear();
							list.addAll(response.data);
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		request.exchangeClass = exchangeClass;
		try {
			cb.url("/GetIntegralGifts!apiGetIntegralGifts.html2").type(JSONObject.class)
					.params(params(request.toJson()));
		} catch (JSONException e) {
		}
		aq.ajax(cb);
	}

	/** 积分兑换：商品需收货地址，优惠券地址为空 */
	public void exchange(String exchangeID, String addressID, String remark) {
		IntegralExchangeRequest request = new IntegralExchangeRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IntegralChannelModel.this.callback(url, jo, status);
				try {
					// The exchange reply is parsed with AddAwardRecordResponse, whose integral
					// field carries the points left after the exchange.
					AddAwardRecordResponse response = new AddAwardRecordResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							// Changes only on success; a failed exchange keeps the previous
							// figure.
							integral = response.integral;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		request.exchangeID = exchangeID;
		request.addressID = addressID;
		request.remark = remark;
		try {
			cb.url("/IntegralExchange!apiIntegralExchange.html2").type(JSONObject.class)
					.params(params(request.toJson()));
		} catch (JSONException e) {
		}
		// The dialog is handed to aq.progress so it shows while this request runs; the cast brings
		// the result back to AQuery to call ajax.
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}

	/** 获取兑换订单 */
	public void getExchangeOrders() {
		// The orders request reuses the gift request type with only the session set; exchangeClass
		// stays unset.
		IntegralProductRequest request = new IntegralProductRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IntegralChannelModel.this.callback(url, jo, status);
				try {
					ExchangeOrderResponse response = new ExchangeOrderResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							// Refilled in place like the gift lists, so the orders adapter follows
							// each load without being rebound.
							orderList.clear();
							orderList.addAll(response.data);
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		try {
			cb.url("/GetExchangeOrders!apiGetExchangeOrders.html2").type(JSONObject.class)
					.params(params(request.toJson()));
		} catch (JSONException e) {
		}
		aq.ajax(cb);
	}
}
