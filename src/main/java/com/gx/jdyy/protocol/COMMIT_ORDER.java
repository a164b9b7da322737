/*
 * Holds the order id, time and status returned after an order is submitted, using identical JSON
 * keys for reading and writing.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 订单提交成功响应数据
 * 
 */
public class COMMIT_ORDER extends Model {
	@Column(name = "OrderId")
	public String OrderId;

	@Column(name = "Time")
	public String Time;
	@Column(name = "OrderStatus")
	public String OrderStatus; // 订单状态

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (null != jsonObject) {
			// Missing keys become empty strings on parse, while toJson drops any field that is
			// still null.
			OrderId = jsonObject.optString("OrderId");
			Time = jsonObject.optString("Time");
			OrderStatus = jsonObject.optString("OrderStatus");
		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("OrderId", OrderId);
		localItemObject.put("Time", Time);
		localItemObject.put("OrderStatus", OrderStatus);
		return localItemObject;
	}
}
