/*
 * Sends requests to add and change addresses. Each public method sets the session on its request
 * and posts it through post() as a single json form field. Its callback runs the callback hook,
 * parses the reply, stores its status in responseStatus and passes it to answer(). answer() hands
 * a successful reply to the listeners and shows the reason for a refused one as a toast.
 */
package com.gx.jdyy.model;

import android.content.Context;

import com.gx.jdyy.external.AQuery;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.AddAdressRequest;
import com.gx.jdyy.protocol.AddAdressResponse;
import com.gx.jdyy.protocol.ModifyResponse;
import com.gx.jdyy.protocol.ModifyResquest;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.view.ToastView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a receiving address (keeping the new address's id in Addressid) or changes one. Listeners
 * hear of a reply only when it succeeded; a refused one is shown as a toast.
 */
public class AddAdressModel extends BaseModel {

	/** The id the server gave the address last added. */
	public String Addressid;
	/**
	 * Status of the last reply, which listeners can read when they are told of a reply.
	 */
	public STATUS responseStatus;

	public AddAdressModel(Context context) {
		super(context);
	}

	private static SESSION session(String uid, String sid) {
		SESSION session = new SESSION();
		session.uid = uid;
		session.sid = sid;
		return session;
	}

	private void post(String url, JSONObject json, BeeCallback<JSONObject> cb) {
		Map<String, String> params = new HashMap<String, String>();
		// The whole request goes as one form parameter named json, holding the serialized object.
		params.put("json", json.toString());
		cb.url(url).type(JSONObject.class).params(params);
		((AQuery) aq.progress(null)).ajax(cb);
	}

	private void answer(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (responseStatus.success == 1) {
			OnMessageResponse(url, jo, status);
		} else {
			String reason = responseStatus.error_desc;
			// error_desc is preferred and msg is the fallback; when both are empty, nothing is
			// shown.
			if (reason == null || reason.length() == 0) {
				reason = responseStatus.msg;
			}
			if (reason != null && reason.length() > 0) {
				new ToastView(mContext, reason).show();
			}
		}
	}

	/** 添加收货地址 */
	public void AddAdress(String uid, String sid, AddAdressRequest address) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AddAdressModel.this.callback(url, jo, status);
				try {
					// A null reply is dropped: no status is stored and no listener hears of it.
					if (jo != null) {
						AddAdressResponse response = new AddAdressResponse();
						response.fromJson(jo);
						responseStatus = response.status;
						if (responseStatus.success == 1) {
							// Addressid changes only on success, so a refused add keeps the id
							// from the last successful one.
							Addressid = response.Addressid;
						}
						answer(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// The session is set before toJson so that it is part of the serialized request.
		address.session = session(uid, sid);
		try {
			post("/ReceivingAddressAdd!apiReceivingAddressAdd.html2", address.toJson(), cb);
		} catch (JSONException e) {
			// If serializing fails, the stack trace is printed and no request is sent.
			e.printStackTrace();
		}
	}

	/** 修改收货地址 */
	public void modifyAdress(String uid, String sid, ModifyResquest address) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AddAdressModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						ModifyResponse response = new ModifyResponse();
						response.fromJson(jo);
						responseStatus = response.status;
						answer(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		address.session = session(uid, sid);
		try {
			post("/ReceivingAddressChange!apiReceivingAddressChange.html2", address.toJson(), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
