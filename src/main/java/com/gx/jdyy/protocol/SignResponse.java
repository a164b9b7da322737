/*
 * Parses a check-in reply: a STATUS from "status" and a Sign from the "data" object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class SignResponse extends Model{
	/**状态*/
	public STATUS status;
	/**签到信息*/
	public Sign sign;
	
	
	@Override
	public void fromJson(JSONObject json) throws JSONException{
		if(json!=null){	
			STATUS status=new STATUS();
			JSONObject jsonStatus=new JSONObject();
			jsonStatus=json.optJSONObject("status");
			status.fromJson(jsonStatus);
			this.status=status;
			// sign is replaced by a new Sign on each non-null input; a missing "data" passes null
			// to Sign.fromJson, which then leaves all four counts at 0.
			sign=new Sign();
			JSONObject data=new JSONObject();
			data=json.optJSONObject("data");
			sign.fromJson(data);
		}
	} 
	
	
	
	@Override
	public JSONObject toJson() throws JSONException{
		JSONObject itemdata = new JSONObject();
		if(status!=null){
			itemdata.put("status",this.status.toJson());
		}
		if(sign!=null){
			// The sign goes out under the key "Sign", not under the "data" key that fromJson
			// reads.
			itemdata.put("Sign",this.sign.toJson());		
		}
		return itemdata;
	}
	
}
