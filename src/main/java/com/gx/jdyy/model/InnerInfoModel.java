/*
 * Fetches the user's messages from the server through three requests: a page of the list, one
 * message by id, and clearing them all. Each method fills a request with the stored session and
 * puts its JSON text in a single "json" form field. It then sends the request through aq with a
 * BeeCallback. The reply handler first hands the reply to the base model's callback, then parses
 * it and records responseStatus. On success it stores the result in a public field before
 * OnMessageResponse, so listeners read innerInfoList or innerInfo already updated. A null reply
 * changes no field and notifies no listener.
 */
package com.gx.jdyy.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.EmptyInnerInfosRequest;
import com.gx.jdyy.protocol.EmptyInnerInfosResponse;
import com.gx.jdyy.protocol.GetInnerInfoRequest;
import com.gx.jdyy.protocol.GetInnerInfoResponse;
import com.gx.jdyy.protocol.GetInnerInfosRequest;
import com.gx.jdyy.protocol.GetInnerInfosResponse;
import com.gx.jdyy.protocol.InnerInfo;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's messages: a page of the list, one message (which the server then marks read), and
 * clearing them all.
 */
public class InnerInfoModel extends BaseModel {
	/**
	 * Holds the "userInfo" preferences, which are read again on every request so that the current
	 * sid and uid are always the ones sent.
	 */
	private SharedPreferences shared;

	public STATUS responseStatus;
	/** The messages of the last page loaded. */
	public List<InnerInfo> innerInfoList;
	/** The message last fetched by id. */
	public InnerInfo innerInfo;

	public InnerInfoModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
	}

	/**
	 * Writes the stored sid and uid onto the object SESSION.getInstance() returns and hands that
	 * object back; a missing key gives an empty string.
	 */
	private SESSION session() {
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		return session;
	}

	/**
	 * The server takes the whole request as one form field named "json" that holds the JSON text.
	 */
	private Map<String, String> params(JSONObject json) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", json.toString());
		return params;
	}

	/** 获取消息列表（第 whichPage 页，从 1 起） */
	public void getInnerInfos(int whichPage) {
		GetInnerInfosRequest request = new GetInnerInfosRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base model's callback runs before any parsing, for every reply, including a
				// null one.
				InnerInfoModel.this.callback(url, jo, status);
				try {
					GetInnerInfosResponse response = new GetInnerInfosResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							// The list is replaced, not appended to, so each page stands alone; a
							// failed reply leaves the previous page in place.
							innerInfoList = response.innerInfoList;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		request.WhichPage = whichPage;
		try {
			cb.url("/GetInnerInfosByUserId!apiGetInnerInfosByUserId.html2").type(JSONObject.class)
					.params(params(request.toJson()));
		} catch (JSONException e) {
		}
		aq.ajax(cb);
	}

	/** 获取一条消息 */
	public void getInnerInfoById(String innerInfoId) {
		GetInnerInfoRequest request = new GetInnerInfoRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs first here too, whatever the reply holds.
				InnerInfoModel.this.callback(url, jo, status);
				try {
					GetInnerInfoResponse response = new GetInnerInfoResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							// Set only on success, so after a failure innerInfo still holds the
							// message fetched before.
							innerInfo = response.innerInfo;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		request.InnerInfoId = innerInfoId;
		try {
			cb.url("/GetInnerInfoById!apiGetInnerInfoById.html2").type(JSONObject.class)
					.params(params(request.toJson()));
		} catch (JSONException e) {
		}
		aq.ajax(cb);
	}

	/** 清空全部消息 */
	public void emptInnerInfos() {
		EmptyInnerInfosRequest request = new EmptyInnerInfosRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				InnerInfoModel.this.callback(url, jo, status);
				try {
					EmptyInnerInfosResponse response = new EmptyInnerInfosResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						// Only the status is recorded here; innerInfoList keeps its old messages
						// until the list is fetched again.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		try {
			cb.url("/EmptyInnerInfosByUserId!apiEmptyInnerInfosByUserId.html2").type(JSONObject.class)
					.params(params(request.toJson()));
		} catch (JSONException e) {
		}
		aq.ajax(cb);
	}
}
