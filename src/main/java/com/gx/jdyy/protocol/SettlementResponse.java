/*
 * Parses a settlement reply into a fresh STATUS and a fresh SETTLEMENT_RESPONSE, each filled by
 * its own fromJson from the "status" and "data" objects.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SettlementResponse")
public class SettlementResponse extends Model{
	@Column(name = "status")
	public STATUS status;
	@Column(name = "data")
	public SETTLEMENT_RESPONSE data;
	
	
	@Override
	public void fromJson(JSONObject json) throws JSONException{
		if(json!=null){			
			STATUS status=new STATUS();
			JSONObject jsonStatus=new JSONObject();
			jsonStatus=json.optJSONObject("status");
			status.fromJson(jsonStatus);
			this.status=status;
			// Like status, data is replaced on every non-null input; a missing "data" object
			// reaches SETTLEMENT_RESPONSE.fromJson as null.
			SETTLEMENT_RESPONSE data=new SETTLEMENT_RESPONSE();
			JSONObject datas=new JSONObject();
			datas=json.optJSONObject("data");
			data.fromJson(datas);
			this.data=data;
		}
	} 
	
	
}
