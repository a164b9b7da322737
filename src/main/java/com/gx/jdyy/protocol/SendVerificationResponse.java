/*
 * A reply to a verification code send: a STATUS and a plain string data, read from and written to
 * "status" and "data".
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SendVerificationResponse")
public class SendVerificationResponse extends Model{
	@Column(name = "status")
	public STATUS status;
	@Column(name = "data")
	public String data;
	
	
	@Override
	public void fromJson(JSONObject json) throws JSONException{
		if(json!=null){			
			STATUS status=new STATUS();
			JSONObject jsonStatus=new JSONObject();
			jsonStatus=json.optJSONObject("status");
			status.fromJson(jsonStatus);
			this.status=status;
			// optString turns a missing data into an empty string, so after parsing data is never
			// null and toJson writes it.
			this.data = json.optString("data");
		}
	} 
	
	@Override
	public JSONObject toJson() throws JSONException{
		JSONObject itemdata = new JSONObject();
		// Each key is written only when its field is non-null, so a fresh instance serialises to
		// {}.
		if(status!=null){
			itemdata.put("status",this.status.toJson());
		}
		if(data!=null){
			itemdata.put("data",this.data);
		}
		return itemdata;
	}
}
