/*
 * Parses a promotion list reply into a STATUS, built from the status object, and one
 * ActiveDiscount for each element of the data array.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠活动
 *
 */
public class ActiveDiscountResponse extends Model {

	public STATUS status;

	public List<ActiveDiscount> data;
	
	public void fromJson(JSONObject json) throws JSONException {
		if(json!=null){
			
			STATUS status=new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status=status;
			
			// The list is replaced on each call with a non-null json. It stays empty, not null,
			// when data is missing or not an array, so it can be iterated without a null check.
			data=new ArrayList<ActiveDiscount>();
			JSONArray jArray= json.optJSONArray("data");
			if(jArray!=null){
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObject=jArray.getJSONObject(i);
					ActiveDiscount model =new ActiveDiscount();
					model.fromJson(jsonObject);
					data.add(model);
				}
			}
			
			
		}
		
	}

	/**
	 * Produces an empty object regardless of status or data.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		return localItemObject;
	}
}
