/*
 * Fetches the filter groups for one product search and refreshes the caller's list in place on
 * success. The search term and its kind travel as Keywords and Status, and the selected cname and
 * jixing narrow it. The area is taken from the Location given at construction by a fixed order of
 * preference. The store id is always sent empty.
 */
package com.gx.jdyy.model;

import android.content.Context;

import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.FilterCondition;
import com.gx.jdyy.protocol.FilterConditionResponse;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.ScanListRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选条件: the filter groups (dosage forms and the like) of the products that a search finds.
 * The groups are written into the list passed in, which the caller's adapter shows.
 */
public class FilterConditionModel extends BaseModel {

	public STATUS responseStatus;
	public List<FilterCondition> data;
	public Location location_init;

	public FilterConditionModel(Context context, List<FilterCondition> data, Location location) {
		super(context);
		// kept by reference: the caller's adapter reads the same list
		this.data = data;
		this.location_init = location;
	}

	/** 获取筛选条件: the search is given as for the product list (code, category or symptom). */
	public void getFilterCondition(String code, String category, String symptom, String cname, String jixing) {
		ScanListRequest request = new ScanListRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				FilterConditionModel.this.callback(url, jo, status);
				try {
					FilterConditionResponse response = new FilterConditionResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							// Cleared only on success, so a failed reply leaves the previous
							// groups in the list.
							data.clear();
							data.addAll(response.data);
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// the same precedence as the product list: symptom over category over code
		if (!code.equals("")) {
			request.Keywords = code;
			request.Status = "1";
		}
		// code, category and symptom must all be non-null, since equals is called on each of them.
		if (!category.equals("")) {
			request.Keywords = category;
			request.Status = "3";
		}
		// Each later non-empty check overwrites the earlier one; for example, code "a" with
		// symptom "b" sends Keywords "b" and Status "2".
		if (!symptom.equals("")) {
			request.Keywords = symptom;
			request.Status = "2";
		}
		request.storeid = "";
		request.cname = cname;
		request.jixing = jixing;
		// The area comes from the chosen address if its city is set, else from the chosen
		// district, else from the located position; location_init must not be null.
		if (location_init.getAddress_city() != null && !location_init.getAddress_city().equals("")) {
			request.districtId = location_init.getAddress_id();
			request.city = location_init.getAddress_city();
			request.district = location_init.getAddress_district();
		} else if (location_init.getDistrict_city() != null && !location_init.getDistrict_city().equals("")) {
			request.districtId = location_init.getDistrict_id();
			request.city = location_init.getDistrict_city();
			request.district = location_init.getDistrict_district();
		} else {
			request.districtId = location_init.getLocation_id();
			request.city = location_init.getLocation_city();
			request.district = location_init.getLocation_district();
		}
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/QueryKeyswordClassify!apiQueryKeyswordClassify.html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
