/*
 * Talks to the server for one product page: it loads the product detail and the stores carrying
 * it, adds to the cart, adds or removes a collection entry, and adds a product to a stand kit.
 * Every call follows the same steps. It fills a request object, attaches the shared SESSION with
 * sid and uid read from "userInfo" preferences, serialises it under the "json" parameter, and
 * posts it through aq. Callbacks run the base callback, parse the reply into public fields and
 * then call OnMessageResponse. The collection calls depend on responseProduct from an earlier
 * successful detail load.
 */
package com.gx.jdyy.model;

import android.app.Activity;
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
import com.gx.jdyy.protocol.AddToCollectRequest;
import com.gx.jdyy.protocol.AddToStandKitRequest;
import com.gx.jdyy.protocol.AddToStandKitResponse;
import com.gx.jdyy.protocol.PRODUCT;
import com.gx.jdyy.protocol.PRODUCT2;
import com.gx.jdyy.protocol.ProductRequest;
import com.gx.jdyy.protocol.ProductResponse;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.STORE;
import com.gx.jdyy.protocol.StoreListResponse;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailModel extends BaseModel {
	/**
	 * Private "userInfo" preferences, from which every request reads sid and uid, with empty
	 * strings when the keys are absent.
	 */
	private SharedPreferences shared;

	public STORE data;
	/**
	 * Written by the getProductDetail, getStoreList and addStandKit callbacks alike, so it holds
	 * the status of whichever of those replies was parsed last.
	 */
	public STATUS responseStatus;
	/**
	 * Set only by a successful product-detail reply, and read by addToCollection and
	 * deleteCollection, which need it to be non-null.
	 */
	public PRODUCT responseProduct;
	public PRODUCT2 Product;
	public String cartNum;
	/**
	 * Supplies the coordinates, district id, city and district sent with the detail and store
	 * requests; the branch at the location check picks which set is used.
	 */
	public Location location_init;
	public STATUS addToCartStatus;
	public STATUS addToCollectionStatus;
	public STATUS deleteCollectionStatus;
	public ProductDetailModel(Context context,Location location_init) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		this.location_init = location_init;
	}

	/**
	 * 获取商品详情
	 */
	public void getProductDetail(String productID, String storeId, String limit) {
		ProductRequest request = new ProductRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Base-class handling runs first, for every reply, before any parsing.
				ProductDetailModel.this.callback(url, jo, status);
				try {
					ProductResponse response = new ProductResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						// responseProduct is replaced only on success, so a failed reply keeps the
						// previously loaded product. Listeners are notified only when jo is
						// non-null.
						if (response.status.success == 1) {
							responseProduct = response.data;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.limit = limit;
		request.productID = productID;
		// SESSION is a shared instance, so each call overwrites its sid and uid from preferences
		// before attaching it, and any other holder of the instance sees those latest values.
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		// Priority goes to a non-empty address city, then a non-empty district city, and otherwise
		// the plain location fields. For example, with an empty address city and district city
		// set, the id, city and district come from the district getters while latitude and
		// longitude come from the location getters.
		if(location_init.getAddress_city()!=null&&!location_init.getAddress_city().equals("")){
			request.Latitude = location_init.getAddress_latitude();
			request.Longitude = location_init.getAddress_lontitude();
			request.districtId = location_init.getAddress_id();
			request.city = location_init.getAddress_city();
			request.district = location_init.address_district;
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
		// If toJson throws, the exception is swallowed and the map stays empty, so the request is
		// still posted without a json parameter.
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/GetMerchandiseAll!apiGetMerchandiseAll.html2").type(JSONObject.class)
				.params(params).timeout(1000000);
		// This request shows a progress dialog with the hold_on text, while addToCart,
		// deleteCollection and addStandKit post without one.
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}

	/**
	 * 获取店铺列表
	 */
	public void getStoreList(String productID, String storeId, String limit) {
		// Builds the same session and location fields as getProductDetail but posts to the store
		// endpoint and stores the reply in Product rather than responseProduct.
		ProductRequest request = new ProductRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProductDetailModel.this.callback(url, jo, status);
				try {
					StoreListResponse response = new StoreListResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							// Product is replaced only on success, and because responseStatus is
							// shared, it now reflects this reply and not the detail one.
							Product=response.data;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.limit = limit;
		request.productID = productID;
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		if(location_init.getAddress_city()!=null&&!location_init.getAddress_city().equals("")){
			request.Latitude = location_init.getAddress_latitude();
			request.Longitude = location_init.getAddress_lontitude();
			request.districtId = location_init.getAddress_id();
			request.city = location_init.getAddress_city();
			request.district = location_init.address_district;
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
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/getProDetailStore!apiGetProDetailStore.html2").type(JSONObject.class)
				.params(params).timeout(1000000);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}

	/**
	 * 加入购物车
	 * 
	 * @param productID
	 * @param storeId
	 * @param price
	 * @param cou
	 * @param shipping
	 */
	public void addToCart(String productID, String storeId, String price,
			String cou, String shipping) {
		// Sends storeId, price, cou and shipping besides the product id, and its status goes to
		// addToCartStatus, so it does not disturb responseStatus.
		AddToCartRequest request = new AddToCartRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProductDetailModel.this.callback(url, jo, status);
				try {
					AddToCartResponse response = new AddToCartResponse();
					response.fromJson(jo);
					addToCartStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							// On success the reply's data string is kept as cartNum.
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
		request.cou = cou;
		request.recSrc="20";

		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		request.shipping = shipping;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/OnlineShoppingCart!apiOnlineShoppingCart.html2").type(JSONObject.class)
				.params(params);
		aq.ajax(cb);
	}
	
	public void addToCollection(){
		// Copies the identity and display fields of the last loaded product, so getProductDetail
		// must have succeeded first; if responseProduct is still null, these field reads throw
		// NullPointerException.
		AddToCollectRequest request = new AddToCollectRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProductDetailModel.this.callback(url, jo, status);
				try {
					// The reply is parsed with AddToCartResponse and only its status is kept, in
					// addToCollectionStatus.
					AddToCartResponse response = new AddToCartResponse();
					response.fromJson(jo);
					addToCollectionStatus = response.status;
					// Listeners are notified here whether or not jo is null.
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.productid = responseProduct.productID;
		request.storeId = responseProduct.StoreId;
		request.Arrpharmictypename =responseProduct.Arrpharmictypename;
		request.Cname =responseProduct.TName;
		request.Fit =responseProduct.Fit;
		request.Netprice =responseProduct.Netprice;
		request.Spic =responseProduct.Spic;
		request.Producer =responseProduct.Producer;
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/AddToCollection!apiAddToCollection.html2").type(JSONObject.class)
				.params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}
	
	public void deleteCollection(){
		// Carries only productid and storeId of the last loaded product, with the same
		// precondition on responseProduct as addToCollection.
		AddToCollectRequest request = new AddToCollectRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProductDetailModel.this.callback(url, jo, status);
				try {
					AddToCartResponse response = new AddToCartResponse();
					response.fromJson(jo);
					// The result goes to its own status field, so a caller can tell a delete reply
					// from an add reply.
					deleteCollectionStatus = response.status;
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.productid = responseProduct.productID;
		request.storeId = responseProduct.StoreId;
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		} 
		cb.url("/DeleteCollection!apiDeleteCollection.html2").type(JSONObject.class)
				.params(params);
		aq.ajax(cb);
	}
	
	/**
	 * Adds the given product to the given stand kit. The reply's status overwrites the shared
	 * responseStatus, and listeners are notified even when jo is null.
	 */
	public void addStandKit(String StandKitID,String ProductID){
		AddToStandKitRequest request=new AddToStandKitRequest();
		BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProductDetailModel.this.callback(url, jo, status);
				try {
					AddToStandKitResponse response = new AddToStandKitResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.productid=ProductID;
		request.standKitId=StandKitID;
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		} 
		cb.url("/AddProductToStandKitDetail!apiAddProductToStandKitDetail.html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
