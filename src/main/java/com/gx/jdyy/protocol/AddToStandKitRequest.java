/*
 * Builds the JSON body that links a product to a standard kit id, nesting the session JSON when
 * one is set.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 
 * 标品匹配情况公共请求类
 * 
 */
public class AddToStandKitRequest extends Model {
	public String productid; // 商品id
	public String standKitId; // 标品id
	public SESSION session; // session（sessionid,userid）

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// Keys here are capitalized (ProductID, StandKitID, Session), unlike the lowercase keys
		// used by the other requests.
		localItemObject.put("ProductID", productid);
		localItemObject.put("StandKitID", standKitId);
		if (session != null) {
			localItemObject.put("Session", session.toJson());
		}
		return localItemObject;
	}

}
