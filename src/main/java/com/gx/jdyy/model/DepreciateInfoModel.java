/*
 * Price-drop notices of the signed-in user: GetDepreciateInfo fetches them into ncList behind a
 * hold-on progress dialog, and DeleteDepreciateInfo removes one by id without a dialog. Both
 * refresh sid and uid on the shared SESSION instance from the userInfo preferences and post the
 * request JSON under "json". Listeners are notified only when a reply body arrived. The delete
 * reply carries only a status, and deleting does not change ncList.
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
import com.gx.jdyy.protocol.DeleteNoticeCollectRequest;
import com.gx.jdyy.protocol.DeleteNoticeCollectResponse;
import com.gx.jdyy.protocol.GetDepreciateInfoRequest;
import com.gx.jdyy.protocol.GetDepreciateInfoResponse;
import com.gx.jdyy.protocol.NoticeCollect;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.view.MyProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's price-drop notices (of favourites and of cart items), and their deletion.
 * Both requests write their outcome to responseStatus.
 */
public class DepreciateInfoModel extends BaseModel {
	private SharedPreferences shared;

	public STATUS responseStatus;
	/**
	 * Replaced by the reply's list on each successful fetch, not filled in place; it is null until
	 * the first success.
	 */
	public List<NoticeCollect> ncList;

	public DepreciateInfoModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
	}

	/**
	 * Copies sid and uid from userInfo onto the instance SESSION.getInstance returns and hands
	 * that instance back.
	 */
	private SESSION session() {
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		return session;
	}

	/** 获取降价通知 */
	public void GetDepreciateInfo() {
		GetDepreciateInfoRequest request = new GetDepreciateInfoRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DepreciateInfoModel.this.callback(url, jo, status);
				try {
					GetDepreciateInfoResponse response = new GetDepreciateInfoResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						// A status other than 1 keeps the previous ncList, so listeners should
						// check responseStatus before reading it.
						if (response.status.success == 1) {
							ncList = response.ncList;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = session();
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/GetNoticeCollectByUserID!apiGetNoticeCollectByUserID.html2").type(JSONObject.class)
				.params(params);
		// aq.progress attaches the dialog to the ajax call chained after it, so it shows while
		// this fetch runs.
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		((AQuery) aq.progress(pd.mDialog)).ajax(cb);
	}

	/** 删除一条降价通知 */
	public void DeleteDepreciateInfo(String noticeCollectId) {
		DeleteNoticeCollectRequest request = new DeleteNoticeCollectRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DepreciateInfoModel.this.callback(url, jo, status);
				try {
					// Here the status is parsed only once a body exists, so a null reply leaves
					// responseStatus as the fetch or an earlier delete set it.
					if (jo != null) {
						DeleteNoticeCollectResponse response = new DeleteNoticeCollectResponse();
						response.fromJson(jo);
						responseStatus = response.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// The request itself sends the shared session, so it is refreshed from userInfo first.
		session();
		// Only the one notice id goes into the request; on success the caller must refetch or trim
		// ncList itself.
		request.noticeCollectId = noticeCollectId;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/DeleteNoticeCollectByID!apiDeleteNoticeCollectByID.html2").type(JSONObject.class)
				.params(params);
		aq.ajax(cb);
	}
}
