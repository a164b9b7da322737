/*
 * Red-packet requests for the user whose uid and sid are read from the userInfo preferences at
 * send time. All three go through send, which builds a fresh SESSION, posts the request JSON under
 * "json", and on a reply parses only the status object. The optional Reader runs only when success
 * is 1; this is how the list query adds its items, while the two add calls only report status.
 * Listeners are notified after data and responseStatus are updated.
 */
package com.gx.jdyy.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.BonusShare;
import com.gx.jdyy.protocol.BonusShareRequest;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.STATUS;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's red packets: lists them into the list it is given, and adds one from a scanned link
 * or a typed packet number. Each reply's status is kept in responseStatus.
 */
public class BonusShareModel extends BaseModel {

	public STATUS responseStatus;
	/**
	 * The caller's list, written to in place; this model never replaces it.
	 */
	private final List<BonusShare> data;
	private SharedPreferences shared;

	public BonusShareModel(Context context, List<BonusShare> data) {
		super(context);
		this.data = data;
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/** 查询红包，lastid "0" 从头开始（替换列表），否则接在列表后面 */
	public void getBonusShare(final String lastid) {
		BonusShareRequest request = new BonusShareRequest();
		request.lastid = lastid;
		send("/QueryRedPackByUserid!apiQueryRedPackByUserid.html2", request, new Reader() {
			@Override
			public void read(JSONObject jo) throws JSONException {
				// lastid "0" means the first page, so older items are dropped before the new ones
				// are appended; any other value only appends.
				if ("0".equals(lastid)) {
					data.clear();
				}
				JSONArray items = jo.optJSONArray("data");
				// A reply without a "data" array adds nothing, which leaves the list empty on a
				// first page.
				for (int i = 0; items != null && i < items.length(); i++) {
					data.add(new BonusShare(items.getJSONObject(i)));
				}
			}
		});
	}

	/** 扫码领取红包 */
	public void addReaPackByUrl(String url) {
		BonusShareRequest request = new BonusShareRequest();
		request.url = url;
		send("/AddRedPackByUrl!apiAddRedPackByUrl.html2", request, null);
	}

	/** 输入红包号领取红包 */
	public void addReaPackByCouponNumber(String couponNumber) {
		BonusShareRequest request = new BonusShareRequest();
		request.couponNumber = couponNumber;
		send("/AddRedPackByCouponNumber!apiAddRedPackByCouponNumber.html2", request, null);
	}

	private interface Reader {
		void read(JSONObject jo) throws JSONException;
	}

	private void send(String path, BonusShareRequest request, final Reader reader) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BonusShareModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						STATUS value = new STATUS();
						value.fromJson(jo.optJSONObject("status"));
						responseStatus = value;
						if (value.success == 1 && reader != null) {
							reader.read(jo);
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// A new SESSION per request, so these values don't touch the instance SESSION.getInstance
		// returns.
		SESSION session = new SESSION();
		session.sid = shared.getString("sid", "");
		session.uid = shared.getString("uid", "");
		request.session = session;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url(path).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
