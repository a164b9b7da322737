/*
 * Carries an article id and a session for an article-detail request. toJson writes them under the
 * capitalised keys "Session" and "ArticleId". fromJson reads back only the session and leaves
 * articleId untouched.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GetArticleDetailRequest")
public class GetArticleDetailRequest extends Model {

	@Column(name = "articleId")
	public String	articleId;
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
		// session must be set before toJson, since its toJson is called without a null check.
		localItemObject.put("Session", session.toJson());
		localItemObject.put("ArticleId", articleId);
		return localItemObject;
	}

}
