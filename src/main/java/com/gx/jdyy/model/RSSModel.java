/*
 * Talks to the server's article-subscription API for the signed-in user. Each public method fills
 * a request with the session from session() and its arguments, then hands it to send with an API
 * name and, for reads, a Reader. send posts the request as JSON. When the reply arrives, it sets
 * responseStatus, lets the Reader copy data into rssList, articleList or article only when success
 * is 1, and then calls OnMessageResponse. Subscribe and cancel pass no Reader and report only the
 * status.
 */
package com.gx.jdyy.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.Article;
import com.gx.jdyy.protocol.CancelRssRequest;
import com.gx.jdyy.protocol.GetArticleDetailRequest;
import com.gx.jdyy.protocol.GetArticleDetailResponse;
import com.gx.jdyy.protocol.GetArticleRequest;
import com.gx.jdyy.protocol.GetArticleResponse;
import com.gx.jdyy.protocol.GetRssRequest;
import com.gx.jdyy.protocol.GetRssResponse;
import com.gx.jdyy.protocol.Rss;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.SelectRssRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Article subscriptions (文章订阅): the article types with the user's choice, subscribe and
 * cancel, the articles of a type, and one article.
 */
public class RSSModel extends BaseModel {
	/**
	 * The "userInfo" preferences whose sid and uid are copied into every request's session.
	 */
	private SharedPreferences shared;

	/**
	 * Status of the latest reply of any request of this model, so a later reply overwrites an
	 * earlier one.
	 */
	public STATUS responseStatus;
	/** The article types, each marked subscribed or not, from getRSS. */
	public List<Rss> rssList;
	/** One page of the articles of a type, from getArticles. */
	public List<Article> articleList;
	/** One article, from getArticelDetail. */
	public Article article;

	public RSSModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
	}

	/** 获取文章订阅列表 */
	public void getRSS() {
		GetRssRequest request = new GetRssRequest();
		request.session = session();
		send("GetArticleSubscribe", request, new Reader() {
			public void read(JSONObject jo) throws JSONException {
				GetRssResponse response = new GetRssResponse();
				response.fromJson(jo);
				rssList = response.rssList;
			}
		});
	}

	/** 订阅一类文章 */
	public void selectRSS(String rssId, String title) {
		SelectRssRequest request = new SelectRssRequest();
		request.session = session();
		request.rssId = rssId;
		request.title = title;
		send("SubscribeArticle", request, null);
	}

	/** 取消订阅 */
	public void cancelRSS(String articleSubscribeID) {
		CancelRssRequest request = new CancelRssRequest();
		request.session = session();
		request.articleSubscribeId = articleSubscribeID;
		send("CancelArticleSubscribe", request, null);
	}

	/**
	 * 获取某类文章：lastArticleId 为已显示的最后一篇（第一页为空），应答给出其后的一页。
	 */
	public void getArticles(String rssId, String lastArticleId) {
		GetArticleRequest request = new GetArticleRequest();
		request.session = session();
		request.rssId = rssId;
		request.lastAritcleId = lastArticleId;
		send("GetArticleByArticleTypeID", request, new Reader() {
			public void read(JSONObject jo) throws JSONException {
				GetArticleResponse response = new GetArticleResponse();
				response.fromJson(jo);
				articleList = response.articleList;
			}
		});
	}

	/** 获取文章详情 */
	public void getArticelDetail(String articleId) {
		GetArticleDetailRequest request = new GetArticleDetailRequest();
		request.session = session();
		request.articleId = articleId;
		send("GetArticleByArticleID", request, new Reader() {
			public void read(JSONObject jo) throws JSONException {
				GetArticleDetailResponse response = new GetArticleDetailResponse();
				response.fromJson(jo);
				article = response.article;
			}
		});
	}

	/** Reads the data of a successful reply into the model's fields. */
	private interface Reader {
		void read(JSONObject jo) throws JSONException;
	}

	/**
	 * Writes the saved sid and uid into the shared SESSION singleton on every call, so each
	 * request carries the login as it is at that moment.
	 */
	private SESSION session() {
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		return session;
	}

	/**
	 * Posts request as the single form field "json" and wires the reply handling; reader is null
	 * when only the status matters.
	 */
	private void send(String api, Model request, final Reader reader) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base model's handling runs first, before any field of this model changes.
				RSSModel.this.callback(url, jo, status);
				try {
					// A null reply leaves responseStatus and every data field unchanged and sends
					// no message.
					if (jo != null) {
						STATUS st = new STATUS();
						st.fromJson(jo.optJSONObject("status"));
						responseStatus = st;
						// Data is read only on success 1, so a failed or empty reply keeps the
						// last good data in its field.
						if (st.success == 1 && reader != null) {
							reader.read(jo);
						}
						// Called only after the fields are set, so listeners see the new values; a
						// JSONException thrown while reading skips this call.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		try {
			// If toJson throws, the map stays empty and the request is still sent without the json
			// field.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		// Builds the relative URL from the API name: for example, "GetArticleSubscribe" gives
		// "/GetArticleSubscribe!apiGetArticleSubscribe.html2".
		cb.url("/" + api + "!api" + api + ".html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
