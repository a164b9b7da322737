/*
 * Fetches symptom keywords under a parent id and pages of products for a scan, category or symptom
 * keyword, and also handles adding to the cart and reading the cart count. getSymtom replaces
 * symtomList with each non-empty result. getScanList appends each page to productList and derives
 * the next page number from its size, so a new search needs the list emptied first. Both
 * location-aware requests take city and district from the first Location source with a non-empty
 * city. Cart requests refresh the SESSION singleton from the "userInfo" preferences, and every
 * callback stores status and data before OnMessageResponse, skipping both on a null reply.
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
import com.gx.jdyy.protocol.ChemicalSymtomRequest;
import com.gx.jdyy.protocol.ChemicalSymtomResponse;
import com.gx.jdyy.protocol.PRODUCT_CELL;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.SYMTOMS;
import com.gx.jdyy.protocol.ScanListRequest;
import com.gx.jdyy.protocol.ScanListResponse;
import com.gx.jdyy.protocol.SearchCartNumRequest;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页扫码搜索列表页KMP数据请求处理类
 * 
 * 
 */
public class ScanListModel2 extends BaseModel {
	/**
	 * Each is assigned only by its own request's callback, before the reply is checked for null,
	 * so a listener should read the one matching the finished URL.
	 */
	public STATUS responseStatus, shopcarStatus, searchStatus, symtomStatus; // 获取产品列表信息接口返回的status信息,
																				// 加入购物车返回的status,查询购物车数量返回的status
	public String cartNum; // 返回购物车中药品的数量
	/**
	 * Overwritten on every getScanList call from the size of productList.
	 */
	public int page = 1;
	public Location location_init;
	private SharedPreferences shared;
	/**
	 * Grows with every successful non-empty page; getScanList never clears it.
	 */
	public ArrayList<PRODUCT_CELL> productList = new ArrayList<PRODUCT_CELL>();
	/**
	 * Replaced whole by a non-empty symptom result; an empty or null result keeps the previous
	 * entries.
	 */
	public ArrayList<SYMTOMS> symtomList = new ArrayList<SYMTOMS>();

	public ScanListModel2(Context context, Location location_init) {
		super(context);
		shared = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		this.location_init = location_init;
	}

	/**
	 * 获取化学药品症状
	 * 
	 **/
	@SuppressWarnings("unchecked")
	public void getSymtom(String inParentId) {
		final ChemicalSymtomRequest request = new ChemicalSymtomRequest();
		// 接口返回后的处理
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Base-class handling runs first, before any field of this model is touched.
				ScanListModel2.this.callback(url, jo, status);
				try {
					ChemicalSymtomResponse response = new ChemicalSymtomResponse();
					response.fromJson(jo);
					// Stored even when the reply turns out to be null.
					symtomStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							// 获取正确响应
							ArrayList<SYMTOMS> list;
							list = response.data;
							if (list != null && list.size() > 0) {
								// Clearing first makes the list reflect only the latest parent id
								// instead of mixing in older results.
								symtomList.clear();
								symtomList.addAll(list);
							}
						}
						// Listeners are notified only after symtomList is updated, and never when
						// the reply is null.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.parentId = inParentId;
        // Same source priority as the product list: address, then district, then raw location. No
        // coordinates are sent for symptoms.
        if (location_init.getAddress_city() !=null&&!location_init.getAddress_city().equals("")) {
			request.districtId = location_init.getAddress_id(); 
			request.city = location_init.getAddress_city(); 
			request.district = location_init.getAddress_district(); 
		}else if(location_init.getDistrict_city()!=null&&!location_init.getDistrict_city().equals("")){  
			request.districtId = location_init.getDistrict_id(); 
			request.city = location_init.getDistrict_city();    
			request.district = location_init.getDistrict_district(); 
		}else{
			request.districtId = location_init.getLocation_id(); 
			request.city = location_init.getLocation_city();
			request.district = location_init.getLocation_district(); 
		}   
		Map<String, String> params = new HashMap<String, String>();
		try {
			// A JSONException is swallowed, so the request is still sent but without the json
			// parameter.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}

		cb.url("/GetSymtomKeyword!apiGetSymtomKeyword.html2").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		// Every symptom request shows the blocking progress dialog.
		aq.progress(pd.mDialog).ajax(cb);
	}

	/**
	 * 获取首页扫码列表中的数据
	 **/
	@SuppressWarnings("unchecked")
	public void getScanList(String code, String category, String symptom,
			String cname, String jixing,String orderBy) {
		final ScanListRequest request = new ScanListRequest();
		// 接口返回后的处理
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ScanListModel2.this.callback(url, jo, status);
				try {
					ScanListResponse response = new ScanListResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							// 获取正确响应
							ArrayList<PRODUCT_CELL> list;
							list = response.data;
							if (list != null && list.size() > 0) {
								// Appending means an empty or null page leaves productList
								// unchanged, so the next call requests that page again.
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

		// The filters are checked in the order code, category, symptom, so the last non-empty one
		// sets Keywords and Status. When all three are empty, neither field is assigned. A null
		// argument throws, because equals is called on it.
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
		request.orderBy=orderBy;   // 排序
		// The district branch pairs district identifiers with the location coordinates, not
		// district coordinates.
		if (location_init.getAddress_city() !=null&&!location_init.getAddress_city().equals("")) {
			request.Latitude = location_init.getAddress_latitude();
			request.Longitude = location_init.getAddress_lontitude();
			request.districtId = location_init.getAddress_id(); 
			request.city = location_init.getAddress_city(); 
			request.district = location_init.getAddress_district(); 
		}else if(location_init.getDistrict_city()!=null&&!location_init.getDistrict_city().equals("")){  
			request.Latitude = location_init.getLocation_latitude();
			request.Longitude = location_init.getLocation_lontitude();
			request.districtId = location_init.getDistrict_id(); 
			request.city = location_init.getDistrict_city();    
			request.district = location_init.getDistrict_district(); 
		}else{
			request.Latitude = location_init.getLocation_latitude();
			request.Longitude = location_init.getLocation_lontitude();
			request.districtId = location_init.getLocation_id(); 
			request.city = location_init.getLocation_city();
			request.district = location_init.getLocation_district(); 
		}
		// A page of 6 is assumed. With 0 held, the page is 1. With 6 held, 6/6+1 gives 2. With 5
		// held, 5/6+1 gives 1, and the nonzero remainder raises it to 2.
		page=productList.size()/6+1;   // 加载下一页所用
		if(productList.size()%6!=0){
			page++;
		}
		// The request carries the page number as a decimal string.
		request.page=page+"";
		request.cname = cname;
		request.jixing = jixing;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}

		// No shipping value is set on this request, and it uses its own endpoint. Only this list
		// call sets an explicit timeout.
		cb.url("/GetProductByKeywordsNoCname!apiGetProductByKeywordsNo.html2").type(JSONObject.class).params(params)
		.timeout(1000000);
		// Only the first page blocks with a dialog; later pages load without one.
		if(page==1){
			MyProgressDialog pd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
			aq.progress(pd.mDialog).ajax(cb);
		}else{
			aq.ajax(cb);
		}
	}

	/**
	 * 加入购物车
	 * 
	 * @param productID YPID
	 * @param storeId
	 *            商店ID
	 * @param price
	 *            价格
	 */
	@SuppressWarnings("unchecked")
	public void addToCart(String productID, String storeId, String price) {
		final AddToCartRequest request = new AddToCartRequest();
		// 接口返回后的处理
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ScanListModel2.this.callback(url, jo, status);
				try {
					AddToCartResponse response = new AddToCartResponse();
					response.fromJson(jo);
					shopcarStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							// 获取正确响应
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
		// cou and recSrc are the same fixed constants for every add from this screen.
		request.cou = "1";
		request.recSrc = "20";
		// sid and uid are reloaded from preferences, with empty strings when absent, overwriting
		// whatever the singleton held.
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
		// A fixed message is shown here instead of the hold_on resource.
		MyProgressDialog pd = new MyProgressDialog(mContext, "加入药箱中~");
		aq.progress(pd.mDialog).ajax(cb);
	}

	/**
	 * 查询购物车数量
	 **/
	@SuppressWarnings("unchecked")
	public void searchCartNum() {
		final SearchCartNumRequest request = new SearchCartNumRequest();
		// 接口返回后的处理
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ScanListModel2.this.callback(url, jo, status);
				try {
					// The count reply is parsed as an AddToCartResponse, so its data fills cartNum
					// just as an add does.
					AddToCartResponse response = new AddToCartResponse();
					response.fromJson(jo);
					searchStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							// 获取正确响应
							cartNum = response.data;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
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
		// Sent without a progress dialog.
		aq.ajax(cb);
	}
}
