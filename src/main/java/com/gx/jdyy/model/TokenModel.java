/*
 * Fetches the self-check token with an empty request and keeps it in Token once the reply reports
 * success. The callback passes the reply to the base model, records its status and notifies
 * listeners whenever a body arrives.
 */
package com.gx.jdyy.model;

import android.content.Context;

import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.TOKEN;
import com.gx.jdyy.protocol.TokenResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 症状自查: the token that the self-check page is opened with.
 */
public class TokenModel extends BaseModel {

	public STATUS responseStatus;
	public TOKEN Token = new TOKEN();

	public TokenModel(Context context) {
		super(context);
	}

	public void getToken() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				TokenModel.this.callback(url, jo, status);
				try {
					TokenResponse response = new TokenResponse();
					response.fromJson(jo);
					if (jo != null) {
						responseStatus = response.status;
						if (response.status.success == 1) {
							// Token is replaced by a new object, not filled in place, so code must
							// read the field again after the notification.
							Token = response.data;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// the request carries nothing
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", new JSONObject().toString());
		cb.url("/tpp!apiGetCliniaiToken.html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
