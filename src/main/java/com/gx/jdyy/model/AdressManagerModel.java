/*
 * Loads the receiving addresses, deletes them and sets the default one. Each public method builds
 * its request with the session and posts it through post() as the json form field. Its callback
 * runs the callback hook, parses the reply into responseStatus and calls answer(), which tells the
 * listeners of a success or shows the reason for a refusal. Only the list reply changes
 * addressList; a caller that needs the list after a delete or a default change loads it again.
 */
package com.gx.jdyy.model;

import android.content.Context;

import com.gx.jdyy.external.AQuery;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.ADDRESS;
import com.gx.jdyy.protocol.ADDRESSDELETELIST;
import com.gx.jdyy.protocol.AdressManagerRequest;
import com.gx.jdyy.protocol.AdressManagerResponse;
import com.gx.jdyy.protocol.DeleteAdressRequest;
import com.gx.jdyy.protocol.DeleteAdressResponse;
import com.gx.jdyy.protocol.ModifyDefaultAddressResquest;
import com.gx.jdyy.protocol.ModifyResponse;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.view.ToastView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's receiving addresses: loads the list (AdressManagerResponse also keeps it in the
 * local ADDRESS table), deletes addresses and changes the default one. Listeners hear of a
 * reply only when it succeeded; a refused one is shown as a toast.
 */
public class AdressManagerModel extends BaseModel {

	/** The loaded addresses, refilled in place on every successful list reply. */
	public ArrayList<ADDRESS> addressList = new ArrayList<ADDRESS>();
	/**
	 * Status of the last reply to any of the three requests; each reply overwrites it.
	 */
	public STATUS responseStatus;

	public AdressManagerModel(Context context) {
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
		params.put("json", json.toString());
		cb.url(url).type(JSONObject.class).params(params);
		((AQuery) aq.progress(null)).ajax(cb);
	}

	/** Tells the listeners of a successful reply, or shows why it was refused. */
	private void answer(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// A null reply tells no one and shows nothing.
		if (jo == null) {
			return;
		}
		if (responseStatus.success == 1) {
			OnMessageResponse(url, jo, status);
		} else {
			String reason = responseStatus.error_desc;
			// error_desc first, then msg; no toast is shown when both are empty.
			if (reason == null || reason.length() == 0) {
				reason = responseStatus.msg;
			}
			if (reason != null && reason.length() > 0) {
				new ToastView(mContext, reason).show();
			}
		}
	}

	/** 收货地址列表 */
	public void getAdressManager(String uid, String sid) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AdressManagerModel.this.callback(url, jo, status);
				try {
					// Here the reply is parsed without a null check; answer() is reached only when
					// a status came out of parsing, and answer() itself drops a null reply.
					AdressManagerResponse response = new AdressManagerResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (responseStatus != null && responseStatus.success == 1) {
						// The list is cleared and refilled in place, not replaced, so an adapter
						// holding it shows the new addresses once notified; a refused reply leaves
						// the old list.
						addressList.clear();
						addressList.addAll(response.data);
					}
					if (responseStatus != null) {
						answer(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		AdressManagerRequest request = new AdressManagerRequest();
		// The list request carries only the session.
		request.session = session(uid, sid);
		try {
			post("/ReceivingAddressList!apiReceivingAddressList.html2", request.toJson(), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 删除收货地址 */
	public void deleteAddress(String uid, String sid, List<String> ids) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AdressManagerModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						DeleteAdressResponse response = new DeleteAdressResponse();
						response.fromJson(jo);
						responseStatus = response.status;
						answer(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		DeleteAdressRequest request = new DeleteAdressRequest();
		request.session = session(uid, sid);
		// Each id goes in its own ADDRESSDELETELIST entry, so one request can delete several
		// addresses: ids "3" and "8" give two entries. An empty list still sends a request with no
		// entries.
		for (String id : ids) {
			ADDRESSDELETELIST item = new ADDRESSDELETELIST();
			item.addressid = id;
			request.addressList.add(item);
		}
		try {
			post("/ReceivingAddressDelete!apiReceivingAddressDelete.html2", request.toJson(), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 修改默认收货地址 */
	public void modifyDefaultAddress(String uid, String sid, String addressid) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AdressManagerModel.this.callback(url, jo, status);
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
		ModifyDefaultAddressResquest request = new ModifyDefaultAddressResquest();
		request.session = session(uid, sid);
		// Only the id of the new default is sent, and the reply is parsed as a ModifyResponse,
		// just as for an address change.
		request.addressid = addressid;
		try {
			post("/ReceivingDefaultAddressChange!apiReceivingDefaultAddressChange.html2", request.toJson(), cb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
