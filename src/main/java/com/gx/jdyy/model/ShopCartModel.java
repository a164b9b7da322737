/*
 * Keeps the signed-in user's cart in step with the server. Every request takes its session from
 * session(), which copies sid and uid from the preferences into the shared SESSION, and is posted
 * as a single json form field. The load refills shopCarList in place and marks every store
 * unselected. Deletes and quantity updates report only a status, each into its own field, so they
 * never overwrite the load's status. Only the load shows a wait dialog.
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
import com.gx.jdyy.protocol.RemoveShopcarRequest;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.SETTLEMENT;
import com.gx.jdyy.protocol.SHOPCAR;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.ShopCarDelResponse;
import com.gx.jdyy.protocol.ShopCartResponse;
import com.gx.jdyy.protocol.ShopCartSpitRequest;
import com.gx.jdyy.protocol.UpdateCartRequest;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's cart, one entry per store, for one kind of shipping: loads it, changes an
 * item's quantity and deletes items.
 */
public class ShopCartModel extends BaseModel {
	private SharedPreferences shared;

	public STATUS responseStatus;
	/** The cart by store, refilled on each successful load. */
	public ArrayList<SHOPCAR> shopCarList = new ArrayList<SHOPCAR>();
	/**
	 * Status of the latest delete reply, kept apart from responseStatus and updateStatus.
	 */
	public STATUS delStatus;
	/**
	 * Status of the latest quantity-update reply.
	 */
	public STATUS updateStatus;

	public ShopCartModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
	}

	/**
	 * Copies the saved sid and uid into the shared SESSION singleton on every call, so each
	 * request goes out with the current login.
	 */
	private SESSION session() {
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		return session;
	}

	/** 获取购物车（按配送方式：1 附近药店，3 网上药店） */
	public void getShopCarListSpit(String shipping) {
		ShopCartSpitRequest request = new ShopCartSpitRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopCartModel.this.callback(url, jo, status);
				try {
					ShopCartResponse response = new ShopCartResponse();
					response.fromJson(jo);
					// Set from every parsed reply; the list changes only when success is 1.
					responseStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							// Cleared before the refill, so the same list instance ends up holding
							// exactly this reply's stores, in reply order.
							shopCarList.clear();
							for (SHOPCAR store : response.data) {
								// Items come unselected, so their store starts unselected too.
								store.select = "NO";
								shopCarList.add(store);
							}
						}
						// Reached only for a non-null reply, after the list is refilled.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		request.shipping = shipping;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/ShoppingCartSplitScreenShow!apiShoppingCartSplitScreenShow.html2").type(JSONObject.class)
				.params(params);
		// The wait dialog is shown through aq.progress for this load only; the delete and update
		// calls run without one.
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}

	/** 删除购物车商品 */
	public void delCarList(List<String> shopCartIds) {
		RemoveShopcarRequest request = new RemoveShopcarRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopCartModel.this.callback(url, jo, status);
				try {
					// Delete and update replies are both parsed as ShopCarDelResponse, and only
					// its status is used.
					ShopCarDelResponse response = new ShopCarDelResponse();
					response.fromJson(jo);
					delStatus = response.status;
					if (jo != null) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		Map<String, String> params = new HashMap<String, String>();
		// If any step in this block throws a JSONException, params gets no json field and the
		// request is still sent.
		try {
			// The ids are added after toJson, so the shopCartid key replaces any value of that key
			// the request itself wrote.
			JSONObject json = request.toJson();
			// the cart lines to delete, each as {"scid": ShopCartid}
			JSONArray ids = new JSONArray();
			// An empty id list sends an empty array.
			for (String id : shopCartIds) {
				SETTLEMENT item = new SETTLEMENT();
				item.scid = id;
				ids.put(item.toJson());
			}
			json.put("shopCartid", ids);
			params.put("json", json.toString());
		} catch (JSONException e) {
		}
		cb.url("/OnlineShoppingCartDelete!apiOnlineShoppingCartDelete.html2").type(JSONObject.class)
				.params(params);
		aq.ajax(cb);
	}

	/** 修改购物车商品数量 */
	public void updateCart(String shopCartId, String count) {
		UpdateCartRequest request = new UpdateCartRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopCartModel.this.callback(url, jo, status);
				try {
					ShopCarDelResponse response = new ShopCarDelResponse();
					response.fromJson(jo);
					// Written from every parsed reply, whatever its success value.
					updateStatus = response.status;
					if (jo != null) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		request.shopCartid = shopCartId;
		// The quantity is passed through as the caller's string.
		request.shopNum = count;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/OnlineShoppingCartUpdate!apiOnlineShoppingCartUpdate.html2").type(JSONObject.class)
				.params(params);
		aq.ajax(cb);
	}
}
