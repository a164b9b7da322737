/*
 * Maps four string fields of the AGE_SERVICE table (agingServiceId, cost, timer and StoreId) to
 * and from JSON, using the column names as keys.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "AGE_SERVICE")
public class AGE_SERVICE extends Model {

	@Column(name = "agingServiceId")
	public String agingServiceId;
	
	@Column(name = "cost")
	public String cost;
	
	@Column(name = "timer")
	public String timer;
	
	
	@Column(name = "StoreId")
	public String StoreId;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			agingServiceId=json.optString("agingServiceId");
			cost=json.optString("cost");
			timer=json.optString("timer");
			StoreId=json.optString("StoreId");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// A value parsed from a missing key is an empty string, which is written back here as an
		// empty string instead of the key being left out.
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("agingServiceId",agingServiceId);
		localItemObject.put("cost",cost);
		localItemObject.put("timer",timer);
		localItemObject.put("StoreId",StoreId);
		return localItemObject;
	}

}
