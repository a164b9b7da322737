/*
 * A reply holding only a status: fromJson builds a STATUS from the "status" object, and toJson
 * writes it back under the same key.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SelectRssResponse")
public class SelectRssResponse extends Model{
	@Column(name = "status")
	public STATUS status;
	
	
	@Override
	public void fromJson(JSONObject json) throws JSONException{
		if(json!=null){			
			// A new STATUS is made even when the key is missing, so status is non-null after any
			// non-null input.
			STATUS status=new STATUS();
			JSONObject jsonStatus=new JSONObject();
			jsonStatus=json.optJSONObject("status");
			status.fromJson(jsonStatus);
			this.status=status;
			
		}
	}
	
	@Override
	public JSONObject toJson() throws JSONException{
		JSONObject itemdata = new JSONObject();
		// Without a parsed or assigned status, the result is an empty object.
		if(status!=null){
			itemdata.put("status",this.status.toJson());
		}
		return itemdata;
	}
}
