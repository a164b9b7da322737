/*
 * Holds one promotion activity parsed from JSON: its PromotionActivityID, title and picture
 * string.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠活动
 *
 */
public class ActiveDiscount extends Model {

	public String PromotionActivityID;
	
	public String Title;
	
	public String pic;
	
	public void fromJson(JSONObject json) throws JSONException {
		if(json!=null){
			
			PromotionActivityID=json.optString("PromotionActivityID");
			Title=json.optString("Title");
			pic = json.optString("pic");
			
		}
		
	}

	/**
	 * Returns an empty object whatever the fields hold. Only fromJson carries data for this type.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		return localItemObject;
	}
}
