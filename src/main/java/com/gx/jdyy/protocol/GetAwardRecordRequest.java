/*
 * Builds a request whose body is the shared session from SESSION.getInstance(), placed under
 * "Session"; the class has no fields of its own.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询领奖纪录请求
 */
public class GetAwardRecordRequest extends Model {

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("Session", SESSION.getInstance().toJson());
		return localItemObject;
	}
}
