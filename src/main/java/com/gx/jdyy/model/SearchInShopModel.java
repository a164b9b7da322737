/*
 * Runs the network calls for searching products inside a store: a paged product query, a store
 * detail fetch, adding one product to the cart and reading the cart count. Each method fills a
 * request object, serializes it into a single "json" form parameter, and posts it through the
 * shared aq client with a BeeCallback. Each callback first hands the raw reply to the base model,
 * then parses it and stores results in public fields. Only after that does it call
 * OnMessageResponse, so listeners reading those fields see the new values.
 */
package com.gx.jdyy.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.R;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AQuery;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.AddToCartRequest;
import com.gx.jdyy.protocol.AddToCartResponse;
import com.gx.jdyy.protocol.GetStoreDetailRequest;
import com.gx.jdyy.protocol.GetStoreDetailResponse;
import com.gx.jdyy.protocol.PRODUCT_CELL;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.STORE_DETAIL;
import com.gx.jdyy.protocol.ScanListResponse;
import com.gx.jdyy.protocol.SearchCartNumRequest;
import com.gx.jdyy.protocol.SearchInShopRequest;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 店内搜索model
 */
public class SearchInShopModel extends BaseModel {
	
	/**
	 * Page number sent with the last product query. Each getProList call recomputes it from
	 * productList's size instead of counting up.
	 */
	public int page = 1;
	/**
	 * Every product received so far, appended page by page. The next page number is derived from
	 * its size, so clearing it restarts from page 1.
	 */
	public ArrayList<PRODUCT_CELL> productList = new ArrayList<PRODUCT_CELL>();
	/**
	 * Holds only the items of the most recent successful product reply.
	 */
	public ArrayList<PRODUCT_CELL> list = new ArrayList<PRODUCT_CELL>();
	
	/**
	 * Written by both the getProList and getStoreDitail callbacks, so it reflects whichever reply
	 * arrived last.
	 */
	public STATUS responseStatus; // 各个接口status，公用
	
	public Location location_init;
	public int flag = 0;
	public String catogry = "";
	
	public boolean pullFlag = true;
	public STORE_DETAIL storedetail;
	
	/**
	 * Status of the last addToCart reply, kept apart from responseStatus.
	 */
	public STATUS shopcarStatus;
	/**
	 * Holds the cart count text from addToCart or searchCartNum, whichever succeeded last.
	 */
	public String cartNum;
	/**
	 * Status of the last searchCartNum reply.
	 */
	public STATUS searchStatus;
	
	private SharedPreferences shared;
	
	public SearchInShopModel(Context context, Location location) {
		super(context);
		// The sid and uid that requests send are read from these "userInfo" preferences at request
		// time, not cached here.
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		this.location_init = location;
	}
	
	/** 请求店内商品列表 */
	public void getProList(String Storeid, String Keywords, String ArrPharmicTypeName, String orderBy) {
		SearchInShopRequest request = new SearchInShopRequest();
		// 应答处理
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Lets BaseModel handle the raw reply before this model parses it.
				SearchInShopModel.this.callback(url, jo, status);
				try {
					ScanListResponse response = new ScanListResponse();
					response.fromJson(jo);
					// The status is stored whether or not the reply succeeded, so listeners can
					// check it.
					responseStatus = response.status;
					// With no JSON body, listeners are not notified.
					if (jo != null) {
						if (response.status.success == 1) {
							list = response.data;
							if (list != null && list.size() > 0) {
								// Appends rather than replaces, which is how successive pages
								// accumulate. An empty page leaves productList unchanged.
								productList.addAll(list);
							}
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// 参数设置
		if (!Storeid.equals("")) {
			request.Keywords = "";
			request.storeid = Storeid;
			request.Status = "4";
		}
		
		// Keywords override the store-only setup: Status becomes 5 and the store id is still sent.
		// A call with both set is therefore a keyword search within that store.
		if (!Keywords.equals("")) {// keywords
			request.storeid = Storeid;
			request.Keywords = Keywords;
			request.Status = "5";
		}
		if (!ArrPharmicTypeName.equals("")) {
			request.ArrPharmicTypeName = ArrPharmicTypeName;
		}
		
		// Picks the location source in order: the address city, then the district city, then the
		// raw location. The district branch still takes its coordinates from the location fields.
		if (location_init.getAddress_city() != null && !location_init.getAddress_city().equals("")) {
			request.Latitude = location_init.getAddress_latitude();
			request.Longitude = location_init.getAddress_lontitude();
			request.districtId = location_init.getAddress_id();
			request.city = location_init.getAddress_city();
		} else if (location_init.getDistrict_city() != null && !location_init.getDistrict_city().equals("")) {
			request.Latitude = location_init.getLocation_latitude();
			request.Longitude = location_init.getLocation_lontitude();
			request.districtId = location_init.getDistrict_id();
			request.city = location_init.getDistrict_city();
		} else {
			request.Latitude = location_init.getLocation_latitude();
			request.Longitude = location_init.getLocation_lontitude();
			request.districtId = location_init.getLocation_id();
			request.city = location_init.getLocation_city();
		}
		
		// Assumes six items per page, and any remainder adds one more page. For example, 0 items
		// gives page 1, 12 gives 3, and 13 gives 2 + 1 + 1 = 4.
		page = productList.size() / 6 + 1;
		if (productList.size() % 6 != 0) {
			page += 1;
		}
		// 参数设置
		request.page = page + "";
		request.orderBy = orderBy;
		
		// 请求网络
		Map<String, String> params = new HashMap<String, String>();
		try {
			// If serialization throws, params stays empty and the request is posted without the
			// json field.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		
		cb.url("/GetProductByKeywords!apiGetProductByKeywords.html2").type(JSONObject.class).params(params).timeout(1000000);
		// Only page 1 shows the blocking "hold on" progress dialog; later pages load without it.
		if (page == 1) {
			MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
			((AQuery) aq.progress(pd.mDialog)).ajax(cb);
		} else {
			aq.ajax(cb);
		}
	}
	
	/**
	 * Fetches one store's details into storedetail, sending the stored session along with the
	 * store id.
	 */
	public void getStoreDitail(String storeid) {
		GetStoreDetailRequest request = new GetStoreDetailRequest();
		// 应答处理
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SearchInShopModel.this.callback(url, jo, status);
				try {
					GetStoreDetailResponse response = new GetStoreDetailResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							storedetail = response.store_detail;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// 参数设置
		request.storeid = storeid;
		// Refreshes sid and uid on the object that SESSION.getInstance() returns before attaching
		// it, so it carries the current preference values.
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		
		// 请求网络
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		
		cb.url("/StoreDateil!apiStoreDateil.html2").type(JSONObject.class).params(params).timeout(1000000);
		// Whether the dialog appears depends on the page field left by the last getProList call,
		// not on anything in this request.
		if (page == 1) {
			MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
			((AQuery) aq.progress(pd.mDialog)).ajax(cb);
		} else {
			aq.ajax(cb);
		}
	}
	
	/** 添加到购物车 */
	public void addToCart(String productID, String storeId, String price, String shipping) {
		// Builds a cart request with fixed cou and recSrc values; a successful reply's data
		// becomes cartNum.
		AddToCartRequest request = new AddToCartRequest();
		// 应答处理
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SearchInShopModel.this.callback(url, jo, status);
				try {
					AddToCartResponse response = new AddToCartResponse();
					response.fromJson(jo);
					// Uses shopcarStatus rather than responseStatus, so a cart reply does not
					// overwrite the search status.
					shopcarStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							cartNum = response.data;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// 参数设置
		request.productid = productID;
		request.storeId = storeId;
		request.price = price;
		request.cou = "1";
		request.recSrc = "20";
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		request.shipping = shipping;
		
		// 请求网络
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/OnlineShoppingCart!apiOnlineShoppingCart.html2").type(JSONObject.class).params(params);
		// This call always shows a progress dialog, unlike searchCartNum.
		MyProgressDialog pd = new MyProgressDialog(mContext, "加入药箱中~");
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}
	
	/** 查询购物车数量 */
	public void searchCartNum() {
		// Reads the cart count for the stored session; the reply is parsed with the
		// AddToCartResponse shape.
		SearchCartNumRequest request = new SearchCartNumRequest();
		// 应答处理
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SearchInShopModel.this.callback(url, jo, status);
				try {
					AddToCartResponse response = new AddToCartResponse();
					response.fromJson(jo);
					searchStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							cartNum = response.data;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// 参数设置
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		// 请求网络
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/SearchCartNum!apiSearchCartNum.html2").type(JSONObject.class).params(params);
		// Runs without a progress dialog.
		aq.ajax(cb);
	}
	
}
