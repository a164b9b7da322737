/*
 * Parses the reply for one activity's details into a STATUS, plus, from the nested data object,
 * its picture string and a list of PRODUCT items built by PRODUCT.fromJson.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠活动详情
 *
 */
public class ActivityDetailResponse extends Model {

	public STATUS status;

	public List<PRODUCT> data;//产品
	
	public String pic;//图片
	
	public void fromJson(JSONObject json) throws JSONException {
		if(json!=null){
			
			STATUS status=new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status=status;
			
			JSONObject jsonObject= json.optJSONObject("data");
			if(jsonObject!=null){
				
				pic=jsonObject.optString("pic");
				
				JSONArray jArray=jsonObject.optJSONArray("product");
				// data is created only when product is present as an array. It therefore remains
				// null when either data or product is missing, so check it for null before
				// iterating.
				if(jArray!=null){
					data=new ArrayList<PRODUCT>();
					for (int i = 0; i < jArray.length(); i++) {
						PRODUCT model =new PRODUCT();
						model.fromJson(jArray.getJSONObject(i));
						data.add(model);
					}
				}
					
					
				
			}
		}
		
	}

	/**
	 * Yields an empty object.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		return localItemObject;
	}
}
