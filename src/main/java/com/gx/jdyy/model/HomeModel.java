/*
 * Fetches the home page data for the user's area, and one news item by its id, from the shop
 * server, and keeps each reply in public fields. Both fetch methods build a request object, put
 * its JSON under the "json" form field and post it through aq with a BeeCallback. The callback
 * first passes the raw reply to BaseModel's callback, then parses it, refills the fields when
 * success is 1, and calls OnMessageResponse. The Location given to the constructor decides which
 * area id, city and district the home request carries. Both fetches write responseStatus, so it
 * holds the status of whichever reply was handled last.
 */
package com.gx.jdyy.model;

import android.content.Context;

import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.GUIDE;
import com.gx.jdyy.protocol.GetConsultingByIdRequest;
import com.gx.jdyy.protocol.GetConsultingByIdResponse;
import com.gx.jdyy.protocol.HomeRequest;
import com.gx.jdyy.protocol.MATION;
import com.gx.jdyy.protocol.MATION_ITEM;
import com.gx.jdyy.protocol.PLAYER;
import com.gx.jdyy.protocol.SIMPLEGOODS;
import com.gx.jdyy.protocol.SIMPTOM;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.homedataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页数据: the banners, promoted columns, guides, news and hot-selling goods of the business
 * area, and one piece of news by its id. The lists are filled in place, so adapters built on
 * them see each new reply after notifyDataSetChanged.
 */
public class HomeModel extends BaseModel {

	/**
	 * Null until a non-null reply has been handled. Listeners should read it, because
	 * OnMessageResponse is called on failure replies too.
	 */
	public STATUS responseStatus;
	/** 轮播图 */
	public ArrayList<PLAYER> playersList = new ArrayList<PLAYER>();
	/** 热销商品 */
	public ArrayList<SIMPLEGOODS> simplegoodsList = new ArrayList<SIMPLEGOODS>();
	/** 推荐栏目 */
	public ArrayList<SIMPTOM> promoteList = new ArrayList<SIMPTOM>();
	/** 依图购医 */
	public ArrayList<GUIDE> guideList = new ArrayList<GUIDE>();
	/** 资讯头条 */
	public ArrayList<MATION> mationList = new ArrayList<MATION>();
	/** 资讯详情 */
	public MATION_ITEM responseMation = new MATION_ITEM();
	/**
	 * Read only when fetchHotSelling builds its request. If it is null, the request goes out with
	 * no area fields.
	 */
	public Location location_init;

	public HomeModel(Context context, Location location) {
		super(context);
		this.location_init = location;
	}

	/** 首页数据 */
	public void fetchHotSelling() {
		HomeRequest request = new HomeRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Runs before parsing and for every reply, including a null one.
				HomeModel.this.callback(url, jo, status);
				try {
					homedataResponse response = new homedataResponse();
					response.fromJson(jo);
					// A null reply changes nothing and notifies no one, so the lists keep their
					// last contents.
					if (jo != null) {
						responseStatus = response.status;
						// On a failure status the lists keep their old contents, but
						// responseStatus is still updated and listeners are still told.
						if (response.status.success == 1) {
							// Clearing and refilling keeps the same list objects, so anything
							// holding a reference to them sees the new data.
							playersList.clear();
							playersList.addAll(response.data.player);
							promoteList.clear();
							promoteList.addAll(response.data.promote_goods);
							guideList.clear();
							guideList.addAll(response.data.guideList);
							mationList.clear();
							mationList.addAll(response.data.ConsultingTypeList);
							// the hot-selling goods come beside the lists that HomeResponse reads
							simplegoodsList.clear();
							// These goods are read from the raw data.goods array. If data or goods
							// is missing, the list stays empty after the clear above. If an
							// element is not an object, the JSONException ends the loop with a
							// partial list and skips OnMessageResponse.
							JSONObject data = jo.optJSONObject("data");
							JSONArray goods = data == null ? null : data.optJSONArray("goods");
							if (goods != null) {
								for (int i = 0; i < goods.length(); i++) {
									SIMPLEGOODS item = new SIMPLEGOODS();
									item.fromJson(goods.getJSONObject(i));
									simplegoodsList.add(item);
								}
							}
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// The first non-empty city wins: the saved address, then the district, then the located
		// place. Only the located place keeps the location_id set below. For example, an empty
		// address city and a district city of 南宁市 sends the district id, city and district.
		if (location_init != null) {
			request.BusinessCircleId = location_init.getLocation_id();
			if (location_init.getAddress_city() != null && !location_init.getAddress_city().equals("")) {
				request.BusinessCircleId = location_init.getAddress_id();
				request.city = location_init.getAddress_city();
				request.district = location_init.getAddress_district();
			} else if (location_init.getDistrict_city() != null && !location_init.getDistrict_city().equals("")) {
				request.BusinessCircleId = location_init.getDistrict_id();
				request.city = location_init.getDistrict_city();
				request.district = location_init.getDistrict_district();
			} else {
				request.city = location_init.getLocation_city();
				request.district = location_init.getLocation_district();
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		try {
			// If toJson throws, params stays empty and the post is sent without the json field.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/AdIndexColumn!apiAdIndexColumn.html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}

	/** 根据资讯id获取资讯详情 */
	public void GetConsultingById(String consultingID) {
		GetConsultingByIdRequest request = new GetConsultingByIdRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				HomeModel.this.callback(url, jo, status);
				try {
					GetConsultingByIdResponse response = new GetConsultingByIdResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							// This replaces the object instead of filling it in place, unlike the
							// lists, so a reference taken earlier keeps the old news item.
							responseMation = response.data;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// The id is sent as given; null is not checked.
		request.ConsultingID = consultingID;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/GetConsultingById!apiGetConsultingById.html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
