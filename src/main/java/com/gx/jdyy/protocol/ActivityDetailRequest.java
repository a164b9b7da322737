/*
 * Builds the JSON for requesting one promotion activity's details. It carries the session, the
 * activity id, the business circle, city, district and location.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 *
 */
public class ActivityDetailRequest extends Model{

	public SESSION session;// 认证信息

	public String promotionActivityid;//活动ID
	public String BusinessCircleId;//商圈id
	
	public String city;
	public String district;
	public String location_latitude;
	public String location_lontitude;
	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		
		// Only session and promotionActivityid are checked for null. The later puts still leave a
		// key out when its value is null, because org.json's put removes a key given null.
		if (promotionActivityid != null) {
			localItemObject.put("promotionActivityid", promotionActivityid);
		}
		
		
		localItemObject.put("BusinessCircleId", BusinessCircleId);
		localItemObject.put("city", city);
		localItemObject.put("district", district);
		
		// The two location fields are sent under the shorter keys latitude and lontitude.
		localItemObject.put("latitude", location_latitude);
		localItemObject.put("lontitude", location_lontitude);
		
		return localItemObject;
	}
}
