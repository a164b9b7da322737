/*
 * Holds one news article from the server, mapped to the local Article table; fromJson reads
 * capitalized server keys into camel-case fields, and serializing writes none of them back.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯
 */
@Table(name = "Article")
public class Article extends Model {
	@Column(name = "articleId")
	public String articleId;
	@Column(name = "articleTitle")
	public String articleTitle;
	@Column(name = "articleContent")
	public String articleContent;
	@Column(name = "createTime")
	public String createTime;
	@Column(name = "author")
	public String author;
	@Column(name = "writeFrom")
	public String writeFrom;
	@Column(name = "pic")
	public String pic;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (null != jsonObject) {
			// optString yields an empty string for a missing key, so every absent field becomes ""
			// rather than null.
			articleId=jsonObject.optString("ArticleId");
			articleTitle = jsonObject.optString("ArticleTitle");
			articleContent = jsonObject.optString("ArticleContent");
			createTime = jsonObject.optString("CreateTime");
			author = jsonObject.optString("Author");
			writeFrom = jsonObject.optString("WriteFrom");
			pic = jsonObject.optString("Pic");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// Serialization produces an empty object; none of the parsed fields are written out.
		JSONObject localItemObject = new JSONObject();
		return localItemObject;
	}
}
