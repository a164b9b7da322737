/*
 * Wraps a session and a STANDKIT and serializes both under the keys Session and StandKit.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加StandKit的请求数据
 *
 */
public class AddStandKitRequest extends Model {

	public SESSION session;// 认证信息

	public STANDKIT standKit;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		// Both fields are dereferenced without checks, so both must be set before toJson is
		// called, or a NullPointerException is thrown.
		localItemObject.put("Session", session.toJson());
		localItemObject.put("StandKit", standKit.toJson());

		return localItemObject;
	}
}
