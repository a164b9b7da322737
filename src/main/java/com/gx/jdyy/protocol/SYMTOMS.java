/*
 * Carries one symptom label for JSON exchange, plus a local selection state, isSelelct, that
 * neither fromJson nor toJson reads or writes, so it keeps its own value across parsing.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SYMTOMS")
public class SYMTOMS extends Model{
	@Column(name = "symtom")
	public String symtom;
	@Column(name = "isSelelct")
	public int isSelelct = -1 ;			//初始值-1，都没有点击的状态
	
	
	
	@Override
	public void fromJson(JSONObject json) throws JSONException{
		if(json!=null){
			this.symtom=json.optString("symtom");
		}
	}
	
	@Override
	public JSONObject toJson() throws JSONException{
		JSONObject itemdata = new JSONObject();
		// When symtom is unset the object comes out as {}; after fromJson with a non-null json,
		// symtom is at least an empty string.
		if(symtom!=null){
			itemdata.put("symtom",symtom);
		}
		return itemdata;
	}
}
