/*
 * Builds the request that cancels an article subscription, sending the session JSON and the
 * subscription id under capitalized keys.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消资讯订阅
 */
@Table(name = "CancelRssRequest")
public class CancelRssRequest extends Model {
	@Column(name = "articleSubscribeId")
	public String articleSubscribeId;
	@Column(name = "session")
	public SESSION session;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (null != jsonObject) {
			// fromJson restores only the session; articleSubscribeId is not read back.
			SESSION session = new SESSION();
			session.fromJson(jsonObject.optJSONObject("Session"));
			this.session = session;
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// session is dereferenced without a null check, so it must be set before toJson is called.
		localItemObject.put("Session", session.toJson());
		localItemObject.put("ArticleSubscribeID", articleSubscribeId);
		return localItemObject;
	}

}
