/*
 * Maps a drug-type pair, pharmicType and its pharmicTypeID, to and from JSON under the same key
 * names.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SYMPTOM")
public class SYMPTOM extends Model{
	@Column(name = "pharmicType")
	public String pharmicType;
	@Column(name = "pharmicTypeID")
	public String pharmicTypeID;
	
	
	
	@Override
	public void fromJson(JSONObject json) throws JSONException{
		// With a null json both fields keep their values; a missing key becomes an empty string.
		if(json!=null){
			this.pharmicTypeID=json.optString("pharmicTypeID");
			this.pharmicType=json.optString("pharmicType");
		}
	}
	
	@Override
	public JSONObject toJson() throws JSONException{
		JSONObject itemdata = new JSONObject();
		// org.json's put removes the key when the value is null, so an unset field is left out of
		// the object rather than written as null.
		itemdata.put("pharmicTypeID",this.pharmicTypeID);
		itemdata.put("pharmicType",this.pharmicType);
		
		return itemdata;
	}
}
