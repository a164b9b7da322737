/*
 * Drives the server's medicine-chest API for the signed-in user. Each public method fills a
 * request with the session from session() and its arguments, then calls send with an API name and,
 * for reads, a Reader. send posts the request as JSON. On a non-null reply it first sets
 * responseStatus, then lets the Reader copy data only when success is 1, and last calls
 * OnMessageResponse. Add, modify and delete pass no Reader, so their callers learn the outcome
 * only from responseStatus.
 */
package com.gx.jdyy.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.AddStandKitRequest;
import com.gx.jdyy.protocol.DeleteProdutFromStandKitDetailRequest;
import com.gx.jdyy.protocol.DeleteStandKitRequest;
import com.gx.jdyy.protocol.GetStandKitByIdRequest;
import com.gx.jdyy.protocol.GetStandKitByIdResponse;
import com.gx.jdyy.protocol.GetStandKitDetailRequest;
import com.gx.jdyy.protocol.GetStandKitDetailResponse;
import com.gx.jdyy.protocol.GetStandKitsRequest;
import com.gx.jdyy.protocol.GetStandKitsResponse;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STANDKIT;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.StandKitDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's medicine chests (常备药箱) on the server: list, add, read, modify and delete
 * a chest, list its medicines and delete some of them. Each reply's status lands in
 * responseStatus, its data in the field of that request.
 */
public class StandKitModel extends BaseModel {
	private SharedPreferences shared;

	/**
	 * Shared by all requests, so it holds the status of whichever reply came last.
	 */
	public STATUS responseStatus;
	/** The user's chests, from getStandKits. */
	public List<STANDKIT> standKitList;
	/** One chest, from getStandKitById. */
	public STANDKIT standkit;
	/** The medicines of a chest, from getStandKitDetail. */
	public List<StandKitDetail> standKitDetailList;

	public StandKitModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
	}

	/** 获取常备药箱列表；没有药箱时应答 success 为 0 */
	public void getStandKits() {
		GetStandKitsRequest request = new GetStandKitsRequest();
		request.session = session();
		send("GetStandKitsByUserID", request, new Reader() {
			public void read(JSONObject jo) throws JSONException {
				GetStandKitsResponse response = new GetStandKitsResponse();
				response.fromJson(jo);
				// Because success 0 skips this reader, a user with no chests leaves standKitList
				// holding the chests of the last successful call rather than clearing it.
				standKitList = response.standKitList;
			}
		});
	}

	/** 新增药箱 */
	public void addStandKit(STANDKIT standKit) {
		AddStandKitRequest request = new AddStandKitRequest();
		request.session = session();
		request.standKit = standKit;
		send("AddStandKit", request, null);
	}

	/** 删除药箱及其全部药品 */
	public void deleteStandKit(String standKitID) {
		DeleteStandKitRequest request = new DeleteStandKitRequest();
		request.session = session();
		request.standKitID = standKitID;
		send("DelStandKitByStandKitID", request, null);
	}

	/** 获取一个药箱的信息 */
	public void getStandKitById(String standKitID) {
		GetStandKitByIdRequest request = new GetStandKitByIdRequest();
		request.session = session();
		request.standKitID = standKitID;
		send("GetStandKitByStandKitID", request, new Reader() {
			public void read(JSONObject jo) throws JSONException {
				GetStandKitByIdResponse response = new GetStandKitByIdResponse();
				response.fromJson(jo);
				// Replaced only on success; a failed lookup keeps the previously read chest.
				standkit = response.standkit;
			}
		});
	}

	/** 修改药箱信息（按 StandKitID） */
	public void modifyStandKit(STANDKIT standKit) {
		// Reuses the add request type; only the API name "ModifyStandKit" makes the server change
		// the chest rather than add one.
		AddStandKitRequest request = new AddStandKitRequest();
		request.session = session();
		request.standKit = standKit;
		send("ModifyStandKit", request, null);
	}

	/** 获取药箱里的药品；药箱为空时应答 success 为 0 */
	public void getStandKitDetail(String standKitID) {
		GetStandKitDetailRequest request = new GetStandKitDetailRequest();
		request.session = session();
		request.standkitid = standKitID;
		send("GetStandKitDetailByStandKitID", request, new Reader() {
			public void read(JSONObject jo) throws JSONException {
				GetStandKitDetailResponse response = new GetStandKitDetailResponse();
				response.fromJson(jo);
				// As with the chest list, an empty chest (success 0) leaves the previous chest's
				// medicines in this field.
				standKitDetailList = response.standKitDetailList;
			}
		});
	}

	/** 从药箱中删除药品（按 StandKitDetailID） */
	public void deleteProductFromStandKitDetail(List<String> standKitDetailIDList) {
		DeleteProdutFromStandKitDetailRequest request = new DeleteProdutFromStandKitDetailRequest();
		request.session = session();
		request.standKitDetailIDList = standKitDetailIDList;
		send("DelStandKitDetailByStandKitDetailID", request, null);
	}

	/** Reads the data of a successful reply into the model's fields. */
	private interface Reader {
		void read(JSONObject jo) throws JSONException;
	}

	/**
	 * Writes the saved sid and uid into the shared SESSION singleton on each call, so requests
	 * carry the current login.
	 */
	private SESSION session() {
		SESSION session = SESSION.getInstance();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		return session;
	}

	/**
	 * reader is null for requests whose reply carries only a status.
	 */
	private void send(String api, Model request, final Reader reader) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base model's handling runs before any field of this model changes.
				StandKitModel.this.callback(url, jo, status);
				try {
					// A null reply leaves every field unchanged and sends no message; a
					// JSONException while reading skips OnMessageResponse.
					if (jo != null) {
						STATUS st = new STATUS();
						st.fromJson(jo.optJSONObject("status"));
						responseStatus = st;
						if (st.success == 1 && reader != null) {
							reader.read(jo);
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		try {
			// If toJson throws, the request is sent without the json field.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		// For example, "AddStandKit" gives "/AddStandKit!apiAddStandKit.html2".
		cb.url("/" + api + "!api" + api + ".html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
