/*
 * Parses an article-detail reply into a STATUS and an Article. The article is read from the "data"
 * object, not from a key named "article", and toJson writes back only the status.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情
 */
@Table(name = "GetArticleDetailResponse")
public class GetArticleDetailResponse extends Model {
	@Column(name = "status")
	public STATUS	status;
	@Column(name = "article")
	public Article	article;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS localItem = new STATUS();
			localItem.fromJson(jsonObject.optJSONObject("status"));
			this.status = localItem;
			Article localArticle = new Article();
			// optJSONObject returns null when "data" is missing or not an object; that null is
			// passed to Article.fromJson, and the new Article is assigned either way.
			JSONObject dataJson = jsonObject.optJSONObject("data");
			localArticle.fromJson(dataJson);
			this.article = localArticle;
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (status != null) {
			localItemObject.put("status", this.status.toJson());
		}
		return localItemObject;
	}

}
