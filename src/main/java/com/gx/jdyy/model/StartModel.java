/*
 * Resolves a district id from province, city, county and name parts. The request is posted as one
 * "json" parameter without a session or a progress dialog. The callback stores the status and, on
 * success, the id, then notifies listeners through OnMessageResponse.
 */
package com.gx.jdyy.model;

import android.content.Context;

import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BaseModel;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.STATUS;
import com.gx.jdyy.protocol.StartRequest;
import com.gx.jdyy.protocol.StartResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartModel extends BaseModel {
	
	/**
	 * Set from every parsed reply, whether it succeeded or not.
	 */
	public STATUS responseStatus;
	public String districtId;
	
	public StartModel(Context context) {
		super(context);
	}
	
	/** 获取区域id */
	public void getDistrictId(String province, String city, String county, String name) {
		StartRequest request = new StartRequest();
		// 应答处理
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				StartModel.this.callback(url, jo, status);
				try {
					StartResponse response = new StartResponse();
					response.fromJson(jo);
					responseStatus = response.status;
					if (jo != null) {
						if (response.status.success == 1) {
							// Left unchanged when the reply does not succeed, so it may still hold
							// an earlier id or null.
							districtId = response.data;
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// 参数设置
		request.province = province;
		request.city = city;
		request.county = county;
		request.name = name;
		// 请求网络
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/GetDistrictId!apiGetDistrictId.html2").type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
