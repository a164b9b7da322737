/*
 * Parses a red bag reply into a STATUS and a RED_BAG_LIST, each built fresh and filled by its own
 * fromJson from the "status" and "data" objects.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SelectRedBagResponse")
public class SelectRedBagResponse extends Model{
	@Column(name = "status")
	public STATUS status;
	@Column(name = "data")
	public RED_BAG_LIST data;
	
	
	@Override
	public void fromJson(JSONObject json) throws JSONException{
		if(json!=null){			
			STATUS status=new STATUS();
			JSONObject jsonStatus=new JSONObject();
			jsonStatus=json.optJSONObject("status");
			status.fromJson(jsonStatus);
			this.status=status;
			
			// data is replaced by a new RED_BAG_LIST on each non-null input; when "data" is
			// missing or isn't an object, optJSONObject yields null, and that is what
			// RED_BAG_LIST.fromJson receives.
			RED_BAG_LIST data=new RED_BAG_LIST();
			JSONObject datas=new JSONObject();
			datas=json.optJSONObject("data");
			data.fromJson(datas);
			this.data=data;
		}
	} 
	
	
}
