/*
 * Builds the request for a jibing list from one zhengzhuangid, which is left out of the JSON when
 * null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class JibingListRequest extends Model {
	public String zhengzhuangid;
	 
	public JibingListRequest(){
		super();
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if(zhengzhuangid != null){
			localItemObject.put("zhengzhuangid", zhengzhuangid);
		}
		return localItemObject;
	}

}
