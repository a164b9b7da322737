/*
 * Handles checkout: fetching settlement data for either selected cart rows or a single setId,
 * submitting the order, and resolving a district id. Each method builds a request with a new
 * SESSION filled from the "userInfo" preferences and posts it as one "json" parameter through aq.
 * Its callback stores parsed results in public fields before calling OnMessageResponse. Callers
 * fill shiplist before commitOrder, since that list is sent as the order's store info.
 */
package com.gx.jdyy.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AQuery;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.AGE_SERVICE;
import com.gx.jdyy.protocol.COMMIT_ORDER_ITEM;
import com.gx.jdyy.protocol.CommitOrderRequest;
import com.gx.jdyy.protocol.CommitOrderResponse;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.SETTLEMENT;
import com.gx.jdyy.protocol.SETTLEMENT_RESPONSE;
import com.gx.jdyy.protocol.SHIPPING;
import com.gx.jdyy.protocol.SHOPCAR;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.SettlementRequest;
import com.gx.jdyy.protocol.SettlementResponse;
import com.gx.jdyy.protocol.StartRequest;
import com.gx.jdyy.protocol.StartResponse;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettlementModel extends BaseModel {
	
	/**
	 * Settlement data from the last successful getSettlement reply.
	 */
	public SETTLEMENT_RESPONSE responseData;
	/**
	 * Shared by getSettlement and getDistrictId, so it holds the status of whichever reply came
	 * last.
	 */
	public STATUS responseStatus;
	public ArrayList<SHOPCAR> shopCarList = new ArrayList<SHOPCAR>();
	/**
	 * Read by commitOrder as request.storeInfo, so callers fill it before submitting.
	 */
	public ArrayList<SHIPPING> shiplist = new ArrayList<SHIPPING>();
	/**
	 * District id from the last successful getDistrictId reply.
	 */
	public String districtId;
	
	/**
	 * Status of the last commitOrder reply, separate from responseStatus.
	 */
	public STATUS commitStatus;
	public ArrayList<COMMIT_ORDER_ITEM> commitOrder;
	/**
	 * OrderPaymentId, BillNum and Btotal are copied from every parsed commit reply, before the
	 * success check.
	 */
	public String OrderPaymentId;
	public String BillNum;
	public String Btotal;
	
	private SharedPreferences shared;
	
	public SettlementModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}
	
	/** 请求结算数据 flag 1:购物车（传selectItem） 其他:传setId */
	public void getSettlement(int flag, ArrayList<String> selectItem, String setId) {
		// With flag 1, each selected cart id becomes one SETTLEMENT entry. Any other flag sends
		// setId instead and never reads selectItem.
		SettlementRequest request = new SettlementRequest();
		// 应答处理
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SettlementModel.this.callback(url, jo, status);
				try {
					SettlementResponse response = new SettlementResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							responseData = response.data;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// 参数设置
		SESSION session = new SESSION();
		// Builds a new SESSION for each request, instead of the getInstance() object
		// SearchInShopModel uses, and fills it from the stored sid and uid.
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		request.flag = flag;
		// selectItem must be non-null when flag is 1. For example, selectItem [a, b] yields two
		// entries with scid a and b.
		if (flag == 1) {
			ArrayList<SETTLEMENT> shopCartid = new ArrayList<SETTLEMENT>();
			for (int i = 0; i < selectItem.size(); i++) {
				SETTLEMENT item = new SETTLEMENT();
				item.scid = selectItem.get(i);
				shopCartid.add(item);
			}
			request.shopCartid = shopCartid;
		} else {
			request.setId = setId;
		}
		// 请求网络
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/SettleAccountsList!apiSettleAccountsList.html2").type(JSONObject.class).params(params);
		// A blocking progress dialog covers the request.
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}
	
	/** 提交订单 flag 1:购物车（传selectItem） 其他:传setId */
	public void commitOrder(int flag, ArrayList<String> selectItem, Hashtable<String, String> data, String setId,
			ArrayList<AGE_SERVICE> ageList) {
		// The order fields are taken from data by fixed keys; Hashtable.get returns null for a
		// missing key, so that field stays null.
		CommitOrderRequest request = new CommitOrderRequest();
		// 应答处理
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SettlementModel.this.callback(url, jo, status);
				try {
					CommitOrderResponse response = new CommitOrderResponse();
					response.fromJson(jo);
					commitStatus = response.status;
					OrderPaymentId = response.OrderPaymentId;
					BillNum = response.BillNum;
					Btotal = response.Btotal;
					if (jo != null) {
						if (response.status.success == 1) {
							// Order items are kept only when the reply succeeds.
							commitOrder = response.data;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// 参数设置
		SESSION session = new SESSION();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		request.AddressId = data.get("AddressId");
		request.Delivery = data.get("Delivery");
		request.Comment = data.get("Comment");
		request.Pay = data.get("Pay");
		// The invoice flag is read from the key hasInvoiceFlag, not HasInvoice.
		request.HasInvoice = data.get("hasInvoiceFlag");
		request.InvoiceType = data.get("InvoiceType");
		request.InvoiceComment = data.get("InvoiceComment");
		request.InvoiceName = data.get("InvoiceName");
		request.Bonus = data.get("Bonus");
		request.DiscountCode = data.get("DiscountCode");
		request.postage = data.get("postage");
		request.flag = flag;
		
		request.clientVersion = data.get("clientVersion");
		request.clientName = data.get("clientName");
		
		request.receiveCircle = data.get("receiveCircle");
		request.BuyerMessage = data.get("BuyerMessage");
		
		// Sends whatever shiplist holds at call time.
		request.storeInfo = shiplist;
		
		// Makes the same cart-or-setId choice as getSettlement.
		if (flag == 1) {
			ArrayList<SETTLEMENT> shopCartid = new ArrayList<SETTLEMENT>();
			for (int i = 0; i < selectItem.size(); i++) {
				SETTLEMENT item = new SETTLEMENT();
				item.scid = selectItem.get(i);
				shopCartid.add(item);
			}
			request.shopCartid = shopCartid;
		} else {
			request.setId = setId;
		}
		request.ageList = ageList;
		// 请求网络
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/OrdersGenerate!apiOrdersGenerate.html2").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}
	
	/** 获取区域id */
	public void getDistrictId(String province, String city, String county, String name) {
		// Resolves a district id from the four name parts, with no session and no progress dialog.
		StartRequest request = new StartRequest();
		// 应答处理
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SettlementModel.this.callback(url, jo, status);
				try {
					StartResponse response = new StartResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							districtId = response.data;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// 参数设置
		request.province = province;
		request.city = city;
		request.county = county;
		request.name = name;
		// 请求网络
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/GetDistrictId!apiGetDistrictId.html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
