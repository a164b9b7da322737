/*
 * Builds the JSON body of a promotion list request from a session, a title and the last id already
 * received, omitting any of them that is null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动请求
 *
 */
public class ActiveDiscountRequest extends Model{

	public SESSION session;// 认证信息

	
	public String title; //标题
	
	public String lastid ;//收到最小ID
	
	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		if (title != null) {
			localItemObject.put("title", title);
		}
		
		if (lastid != null) {
			// The field lastid goes out under the camel-case key lastId.
			localItemObject.put("lastId", lastid);
		}
		
		return localItemObject;
	}
}
