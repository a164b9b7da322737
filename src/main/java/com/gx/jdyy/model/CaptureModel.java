/*
 * Looks up a number for a scanned code. getScanNum sends the code as BarCode in a "json" parameter
 * without a progress dialog. The callback records the status, stores the returned strNum on
 * success and notifies listeners only when the reply body is non-null.
 */
package com.gx.jdyy.model;

import android.content.Context;

import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.CaptureRequest;
import com.gx.jdyy.protocol.CaptureResponse;
import com.gx.jdyy.protocol.STATUS;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureModel extends BaseModel {
	public STATUS responseStatus;
	/**
	 * Keeps the last successful value; a failed reply does not clear it.
	 */
	public String strNum;

	public CaptureModel(Context context) {
		super(context);
	}
	public void getScanNum(String qrcode){
		
		final CaptureRequest request = new CaptureRequest();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CaptureModel.this.callback(url, jo, status);
				try {
					CaptureResponse response = new CaptureResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					// Unlike the other models, listeners are not notified when no JSON body
					// arrived.
					if (jo != null) {
						if (response.status.success == 1) {
							strNum = response.strNum;
						}
						CaptureModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.BarCode = qrcode;
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url("/apiMerchandiseNum!apiGetMerchandiseNum.html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
