/*
 * Builds the request for a quiz answer from a session and a prize id, and writes each key only
 * when its field is set.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答题答案请求
 */
public class GetAnswerRequest extends Model {

	public SESSION	session;
	public String	prizeId;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		// The session is nested as its own JSON object under "session".
		if (session != null) {
			localItemObject.put("session", this.session.toJson());
		}
		if (prizeId != null) {
			localItemObject.put("prizeId", this.prizeId);
		}
		return localItemObject;
	}

}
