/*
 * Loads the products and picture of one promotion activity for the current place.
 * getActivityDetail fills a request with the session and with place fields chosen from the shared
 * Location object. It posts the request as a "json" parameter while a progress dialog shows. On a
 * successful reply it replaces the caller's product list and stores the picture, then notifies
 * listeners.
 */
package com.gx.jdyy.model;

import android.content.Context;

import com.gx.jdyy.R;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.AQuery;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.ActivityDetailRequest;
import com.gx.jdyy.protocol.ActivityDetailResponse;
import com.gx.jdyy.protocol.PRODUCT;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetailModel extends BaseModel{
	public STATUS responseStatus;
	public List<PRODUCT> data;
	String uid;
	String sid;
	public String pic;
	/**
	 * Shared Location holding three sets of place fields: a chosen address, a chosen district and
	 * the device location.
	 */
	public Location location_init;
	public ActivityDetailModel(Context context, List<PRODUCT> data, Location location) {
		super(context);
		this.data = data;
		this.location_init = location;
		this.uid = SESSION.getInstance().uid;
		this.sid = SESSION.getInstance().sid;
	}
	public void getActivityDetail(String promotionActivityid){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ActivityDetailModel.this.callback(url, jo, status);
				try {
					ActivityDetailResponse response = new ActivityDetailResponse();
					response.fromJson(jo);	
					responseStatus = response.status;
					// Success replaces the whole list rather than appending, and pic changes only
					// here; a failed reply keeps the previous items and picture.
					if(jo != null && response.status.success == 1){
						data.clear();
						data.addAll(response.data);
						pic = response.pic;
					}			
					ActivityDetailModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ActivityDetailRequest request = new ActivityDetailRequest();
		SESSION session = new SESSION();
		session.sid = sid;
		session.uid = uid;
		request.session = session;
		request.promotionActivityid = promotionActivityid;
		// Place fields come from the first set whose city is non-empty: address fields first, then
		// district fields, otherwise the device location. For example, with no address city but a
		// district city, the district id, city and district are sent, while the coordinates still
		// come from the device location fields.
		if (location_init.getAddress_city() != null && !location_init.getAddress_city().equals("")){
			request.BusinessCircleId = location_init.getAddress_id();
			request.city = location_init.getAddress_city();
			request.district = location_init.getAddress_district();
			request.location_latitude = location_init.getAddress_latitude();
			request.location_lontitude = location_init.getAddress_lontitude();
        }else if (location_init.getDistrict_city() != null && !location_init.getDistrict_city().equals("")){
        	request.BusinessCircleId = location_init.getDistrict_id();
			request.city = location_init.getDistrict_city();
			request.district = location_init.getDistrict_district();
			request.location_latitude = location_init.getLocation_latitude();
			request.location_lontitude = location_init.getLocation_lontitude();
        }else{
        	// Fallback when neither city is set; the district is read from the location_district
        	// field directly.
        	request.BusinessCircleId = location_init.getLocation_id();
			request.city = location_init.getLocation_city();
			request.district = location_init.location_district;
			request.location_latitude = location_init.getLocation_latitude();
			request.location_lontitude = location_init.getLocation_lontitude();
        }
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {		
		}
		cb.url("/QueryPromotionActivityDetails!apiQueryPromotionActivityDetails.html2")
		.type(JSONObject.class).params(params);
		// A progress dialog is shown on every call while the request runs.
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources()
				.getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb); 
	}
}
