/*
 * Parses a status and a "jibing" array of JIBING entries into jibinglist. zhengzhuanglist is
 * created empty, and nothing here fills it.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ChemicalResponse")
public class JibingListResponse extends Model {
	@Column(name = "status")
	public STATUS status;
	public ArrayList<ZHENGZHUANG> zhengzhuanglist;
	
	public ArrayList<JIBING> jibinglist;
	
	public JibingListResponse() {
		super();
		// Both lists are created here, so they are non-null from construction and fromJson can
		// append to them directly.
		zhengzhuanglist = new ArrayList<ZHENGZHUANG>();
		jibinglist = new ArrayList<JIBING>();
	}
	
	@Override
	public void fromJson(JSONObject itemObject) throws JSONException {
		if (itemObject != null) {
			STATUS s = new STATUS();
			s.fromJson(itemObject.optJSONObject("status"));
			status = s;
			JSONArray array = new JSONArray();
			array = itemObject.optJSONArray("jibing");
			if (array != null) {
				for (int i=0; i<array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					JIBING o = new JIBING();
					o.fromJson(obj);
					jibinglist.add(o);
				}
			}
		}
	}
}
