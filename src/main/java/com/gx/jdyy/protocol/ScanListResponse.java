/*
 * Parses a product list reply. The status object is handed to STATUS.fromJson, and each object in
 * the data array becomes a PRODUCT_CELL, kept in array order.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ScanListResponse")
public class ScanListResponse extends Model{

	@Column(name = "status")
	public STATUS status;
	@Column(name = "data")
	public ArrayList<PRODUCT_CELL> data = new ArrayList<PRODUCT_CELL>();
	
	@Override
	public void fromJson(JSONObject json) throws JSONException{
		if(json!=null){			
			// status is replaced by a new STATUS on every non-null input, even when the reply has
			// no status object; in that case STATUS.fromJson is passed null.
			STATUS status=new STATUS();
			JSONObject jsonStatus=new JSONObject();
			jsonStatus=json.optJSONObject("status");
			status.fromJson(jsonStatus);
			this.status=status;
			JSONArray array = new JSONArray();
			array = json.optJSONArray("data");
			// A missing or non-array data leaves the list as it was; items are appended, so a
			// reused instance gathers rows from each parse.
			if(array!=null){
				for(int i=0;i<array.length();i++){
					// getJSONObject throws JSONException on a non-object element, ending the parse
					// with the earlier rows kept.
					JSONObject arrayItemdata=array.getJSONObject(i);
					PRODUCT_CELL Item=new PRODUCT_CELL();
					Item.fromJson(arrayItemdata);
					this.data.add(Item);
				}
			}
		}
	} 
	
	
	
	
	
}
