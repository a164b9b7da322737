/*
 * Carries the fields for a paged article-list request. The session goes under "Session", rssId is
 * sent as "ArticleTypeId" and lastAritcleId as "LastArticleId". fromJson restores only the
 * session.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取文章列表
 *
 */
@Table(name = "GetArticleRequest")
public class GetArticleRequest extends Model {

	@Column(name = "rssId")
	public String	rssId;
	@Column(name = "lastAritcleId")
	public String	lastAritcleId;
	@Column(name = "session")
	public SESSION	session;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			SESSION localItem = new SESSION();
			localItem.fromJson(jsonObject.optJSONObject("Session"));
			this.session = localItem;
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// session has to be non-null here because its toJson is called without a check; the two id
		// fields may be null, and their keys are then left out.
		localItemObject.put("Session", session.toJson());
		localItemObject.put("ArticleTypeId", rssId);
		localItemObject.put("LastArticleId", lastAritcleId);
		return localItemObject;
	}

}
