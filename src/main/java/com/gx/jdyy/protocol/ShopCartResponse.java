/*
 * Parses a cart listing reply: a STATUS from "status", and each object of the "data" array turned
 * into a SHOPCAR, kept in array order.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ShopCartResponse")
public class ShopCartResponse extends Model{
	

	@Column(name = "status")
	public STATUS status;
	@Column(name = "data")
	public ArrayList<SHOPCAR> data = new ArrayList<SHOPCAR>();
	
	@Override
	public void fromJson(JSONObject json) throws JSONException{
		if(json!=null){			
			// status is rebuilt on any non-null input, even if the key is missing, in which case
			// STATUS.fromJson gets null.
			STATUS status=new STATUS();
			JSONObject json1=new JSONObject();
			json1=json.optJSONObject("status");
			status.fromJson(json1);
			this.status=status;
			JSONArray datas=new JSONArray();
			datas=json.optJSONArray("data");
			// Rows are appended to the existing list, so a reused instance keeps earlier rows. An
			// absent data array leaves the list unchanged, and a non-object element throws
			// JSONException.
			if(datas!=null){
				for(int i=0;i<datas.length();i++){
					JSONObject dataItemdata=datas.getJSONObject(i);
					SHOPCAR datalistitemdata=new SHOPCAR();
					datalistitemdata.fromJson(dataItemdata);
					this.data.add(datalistitemdata);
				}
			}
		}
	} 
	
	
}
