/*
 * Loads the signed-in user's favourites page by page and deletes a chosen set, with sid and uid
 * read from userInfo into the shared SESSION before each request. Loaded items go into the
 * caller's list. A lastid of "0" clears the list first and shows a hold-on progress dialog while
 * the request runs; any other lastid appends without a dialog. Deletion reports only through
 * deleteStatus, kept apart from responseStatus so the two outcomes don't overwrite each other.
 */
package com.gx.jdyy.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.R;
import com.gx.jdyy.external.AQuery;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.CollectCommodity;
import com.gx.jdyy.protocol.CollectCommodityRequest;
import com.gx.jdyy.protocol.CollectCommodityResponse;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's favourite products, page by page into the list given, and their deletion.
 */
public class CollectCommodityModel extends BaseModel {
	private SharedPreferences shared;

	/** Kept by reference: the caller's list, refilled from the first page and grown by the next. */
	public List<CollectCommodity> data;
	public STATUS responseStatus;
	public STATUS deleteStatus;

	public CollectCommodityModel(Context context, List<CollectCommodity> data) {
		super(context);
		this.data = data;
		shared = context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
	}

	/**
	 * Reads sid and uid at each call, so a new login is picked up without a new model; the values
	 * land on the instance SESSION.getInstance returns.
	 */
	private SESSION session() {
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		return session;
	}

	/** 获取收藏列表：lastid "0" 为第一页，否则为上一页最后一条的 Fproductid */
	public void getCollectCommodity(final String lastid) {
		CollectCommodityRequest request = new CollectCommodityRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CollectCommodityModel.this.callback(url, jo, status);
				try {
					CollectCommodityResponse response = new CollectCommodityResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							// Example: paging first with lastid "0" and then with the last item's
							// Fproductid, the first reply replaces the list and the second adds to
							// its end.
							if ("0".equals(lastid)) {
								data.clear();
							}
							data.addAll(response.data);
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		request.lastid = lastid;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/QueryCollectionByLoginid!apiQueryCollectionByLoginid.html2").type(JSONObject.class)
				.params(params);
		// Only the first page gets the blocking dialog; aq.progress ties it to the ajax call
		// chained after it.
		if ("0".equals(lastid)) {
			MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
			((AQuery) aq.progress(pd.mDialog)).ajax(cb);
		} else {
			aq.ajax(cb);
		}
	}

	/** 删除收藏：每项只带 Storeid 与 Productid */
	public void deleteCollectCommodity(List<CollectCommodity> deleteId) {
		CollectCommodityRequest request = new CollectCommodityRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CollectCommodityModel.this.callback(url, jo, status);
				try {
					CollectCommodityResponse response = new CollectCommodityResponse();
					response.fromJson(jo);
					deleteStatus = response.status;
					// Listeners are told of a deletion whatever its success value; they read
					// deleteStatus to know the outcome, and data is left unchanged here.
					if (jo != null) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		request.deleteId = deleteId;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/DeleteCollectionByProductid!apiDeleteCollectionByProductid.html2").type(JSONObject.class)
				.params(params);
		aq.ajax(cb);
	}
}
