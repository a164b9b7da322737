/*
 * Fills two lists from a response's "jibing" and "zhengzhuang" arrays, one JIBING or ZHENGZHUANG
 * per element, kept in array order.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name="SympResponse")
public class SympResponse extends Model {

	public ArrayList<ZHENGZHUANG> zhengzhuang=new ArrayList<ZHENGZHUANG>();
	public ArrayList<JIBING> jibing=new ArrayList<JIBING>();

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			// Items are appended to the existing lists, so calling fromJson twice on one instance
			// keeps both sets.
			JSONArray jArray = json.optJSONArray("jibing");
			if(jArray !=null){
				for(int i = 0; i< jArray.length();i++){
					// getJSONObject throws JSONException when an element is not an object, which
					// stops the parse with the earlier items already added.
					JSONObject jItemObject = jArray.getJSONObject(i);
					JIBING item = new JIBING();
					item.fromJson(jItemObject);
					jibing.add(item);
				}
			}
			
			jArray = json.optJSONArray("zhengzhuang");
			if(jArray !=null){
				for(int i = 0; i< jArray.length();i++){
					JSONObject jItemObject = jArray.getJSONObject(i);
					ZHENGZHUANG item = new ZHENGZHUANG();
					item.fromJson(jItemObject);
					zhengzhuang.add(item);
				}
			}
		}
		
	}

}
