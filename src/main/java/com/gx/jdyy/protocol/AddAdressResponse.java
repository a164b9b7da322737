/*
 * Parses a reply made of a STATUS and a top-level Addressid string, which is empty when the key is
 * absent.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAdressResponse extends Model{

	@Column(name = "status")
	public STATUS status;// 连接信息
	
	public String Addressid;
	
	
	public void fromJson(JSONObject json) throws JSONException {
		if(json!=null){
			STATUS status=new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status=status;
			
			Addressid=json.optString("Addressid");	
		}
		
	}

	/**
	 * Writes only the status object, and only when it is set.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
		return localItemObject;
	}
}
