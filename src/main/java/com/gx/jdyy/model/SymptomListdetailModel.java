/*
 * Backs a disease detail screen. getJBZZ loads the disease, getScanList loads the products for it
 * page by page, addToCart puts one unit of a product in the cart, and searchCartNum reads the cart
 * count. getScanList works out the page from how many products productList already holds and
 * appends each reply, so clearing productList restarts the list at page 1. The product query takes
 * its position from the Location given to the constructor. Each reply sets its own status field
 * and, on success 1, its data, and then calls OnMessageResponse.
 */
package com.gx.jdyy.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.R;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.AddToCartRequest;
import com.gx.jdyy.protocol.AddToCartResponse;
import com.gx.jdyy.protocol.GetJibingMsgRequest;
import com.gx.jdyy.protocol.GetJibingMsgResponse;
import com.gx.jdyy.protocol.JIBING1;
import com.gx.jdyy.protocol.PRODUCT_CELL;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.ScanListRequest2;
import com.gx.jdyy.protocol.ScanListResponse;
import com.gx.jdyy.protocol.SearchCartNumRequest;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疾病详情: the disease (name and brief) and the products for it, page by page, with add to cart
 * and the cart count.
 */
public class SymptomListdetailModel extends BaseModel {
	/** 疾病信息和商品列表的status, 加入购物车的status, 查询购物车数量的status */
	public STATUS responseStatus, shopcarStatus, searchStatus;
	/**
	 * Cart count from the latest successful add or count reply; both write it.
	 */
	public String cartNum;
	/**
	 * Last page number getScanList asked for; it is recomputed on every call, so setting it from
	 * outside has no effect on the next request.
	 */
	public int page = 1;
	/**
	 * Read on every getScanList call, so it must not be null.
	 */
	public Location location_init;
	private SharedPreferences shared;
	public JIBING1 jibingdata;
	/**
	 * All products loaded so far; getScanList appends to it and derives the next page from its
	 * size.
	 */
	public ArrayList<PRODUCT_CELL> productList = new ArrayList<PRODUCT_CELL>();
	/** the products of the last page that came back */
	public ArrayList<PRODUCT_CELL> list = new ArrayList<PRODUCT_CELL>();

	public SymptomListdetailModel(Context context, Location location_init) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		this.location_init = location_init;
	}

	/** 获取疾病信息 */
	public void getJBZZ(String jibingId) {
		// Only the disease id is set; this request carries no session.
		GetJibingMsgRequest request = new GetJibingMsgRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SymptomListdetailModel.this.callback(url, jo, status);
				try {
					GetJibingMsgResponse response = new GetJibingMsgResponse();
					response.fromJson(jo);
					if (jo != null) {
						// Shares responseStatus with getScanList, so it holds whichever of the two
						// replied last.
						responseStatus = response.status;
						if (response.status.success == 1) {
							jibingdata = response.data;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.jibingId = jibingId;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/apiGetJibing!apiGetJibing.html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}

	/** 获取疾病的商品列表, the next page of what productList holds */
	public void getScanList(String code, String category, String symptom, String cname, String jixing,
			String orderBy, String jibing, String shipping) {
		// code, category and symptom must be non-null, since equals is called on each; pass "" for
		// an unused one. When all three are "", this method leaves storeid, Keywords and Status
		// unset.
		ScanListRequest2 request = new ScanListRequest2();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SymptomListdetailModel.this.callback(url, jo, status);
				try {
					ScanListResponse response = new ScanListResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							// list holds only this page and productList holds all pages, so an
							// empty page leaves productList unchanged.
							list = response.data;
							productList.addAll(list);
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// symptom over category over code, as in the keyword search
		if (!code.equals("")) {
			request.storeid = "";
			request.Keywords = code;
			request.Status = "1";
		}
		if (!category.equals("")) {
			request.storeid = "";
			request.Keywords = category;
			request.Status = "3";
		}
		if (!symptom.equals("")) {
			request.storeid = "";
			request.Keywords = symptom;
			request.Status = "2";
		}
		request.orderBy = orderBy;
		// The chosen address's city wins, then the district's, then the current location's; a city
		// that is null or empty passes to the next.
		if (location_init.getAddress_city() != null && !location_init.getAddress_city().equals("")) {
			request.Latitude = location_init.getAddress_latitude();
			request.Longitude = location_init.getAddress_lontitude();
			request.districtId = location_init.getAddress_id();
			request.city = location_init.getAddress_city();
			request.district = location_init.getAddress_district();
		} else if (location_init.getDistrict_city() != null && !location_init.getDistrict_city().equals("")) {
			// In this branch the district's own id, city and district are paired with the current
			// location's coordinates.
			request.Latitude = location_init.getLocation_latitude();
			request.Longitude = location_init.getLocation_lontitude();
			request.districtId = location_init.getDistrict_id();
			request.city = location_init.getDistrict_city();
			request.district = location_init.getDistrict_district();
		} else {
			request.Latitude = location_init.getLocation_latitude();
			request.Longitude = location_init.getLocation_lontitude();
			request.districtId = location_init.getLocation_id();
			request.city = location_init.getLocation_city();
			request.district = location_init.getLocation_district();
		}
		// six products a page, counted from what is already held
		page = productList.size() / 6 + 1;
		// For example, 0 held gives page 1 and 12 held gives page 3; any remainder adds one more
		// page on top of size / 6 + 1.
		if (productList.size() % 6 != 0) {
			page++;
		}
		request.page = page + "";
		request.cname = cname;
		request.jixing = jixing;
		request.jibing = jibing;
		request.shipping = shipping;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/GetProductByKeywords!apiGetProductByKeywords.html2").type(JSONObject.class).params(params);
		// Only the first page shows the wait dialog; later pages load without one.
		if (page == 1) {
			MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
			aq.progress(pd.mDialog).ajax(cb);
		} else {
			aq.ajax(cb);
		}
	}

	/** 加入购物车: one unit of the product at the store's price */
	public void addToCart(String productID, String storeId, String price) {
		AddToCartRequest request = new AddToCartRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SymptomListdetailModel.this.callback(url, jo, status);
				try {
					AddToCartResponse response = new AddToCartResponse();
					response.fromJson(jo);
					if (jo != null) {
						// Kept apart from responseStatus, so an add does not overwrite the status
						// of the product list.
						shopcarStatus = response.status;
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
		request.productid = productID;
		request.storeId = storeId;
		request.price = price;
		// The quantity is always "1"; the price is passed through as the caller gives it.
		request.cou = "1";
		request.recSrc = "20";
		// Refreshes the shared SESSION singleton from the saved login before attaching it.
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/OnlineShoppingCart!apiOnlineShoppingCart.html2").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, "加入药箱中~");
		// The wait dialog runs for this call only.
		aq.progress(pd.mDialog).ajax(cb);
	}

	/** 查询购物车数量 */
	public void searchCartNum() {
		SearchCartNumRequest request = new SearchCartNumRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SymptomListdetailModel.this.callback(url, jo, status);
				try {
					// The count reply is parsed as AddToCartResponse, whose data is read as the
					// cart count.
					AddToCartResponse response = new AddToCartResponse();
					response.fromJson(jo);
					if (jo != null) {
						// Separate from shopcarStatus, so a count lookup does not hide the outcome
						// of an add.
						searchStatus = response.status;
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
		// Same refresh as in addToCart, so the count is read for the current login.
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/SearchCartNum!apiSearchCartNum.html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
