/*
 * Parses an article-list reply into a STATUS and a list of Article objects. Each fromJson call
 * starts a new list, so entries from an earlier parse are replaced. toJson serializes only the
 * status.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GetArticleResponse")
public class GetArticleResponse extends Model {

	@Column(name = "status")
	public STATUS			status;
	@Column(name = "articleList")
	public List<Article>	articleList;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS localItem = new STATUS();
			localItem.fromJson(jsonObject.optJSONObject("status"));
			this.status = localItem;
			// When "data" is absent or not an array, the article list is left empty.
			JSONArray dataJson = jsonObject.optJSONArray("data");
			articleList = new ArrayList<Article>();
			for (int i = 0; dataJson != null && i < dataJson.length(); i++) {
				Article localArticle = new Article();
				// optJSONObject gives null for an element that is not an object instead of
				// throwing, and an Article is still added for it, so the list length matches the
				// array length, for example three articles for a three-element array.
				localArticle.fromJson(dataJson.optJSONObject(i));
				articleList.add(localArticle);
			}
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
