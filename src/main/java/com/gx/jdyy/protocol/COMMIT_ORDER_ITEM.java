/*
 * Holds one status-log entry for an order (order id, creation time, status, bill number and fee)
 * and maps each field to the JSON key of the same name in both directions.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 日志状态
 * 
 */
public class COMMIT_ORDER_ITEM extends Model {
	@Column(name = "OrderId")
	public String OrderId; // 订单id
	@Column(name = "CreateTime")
	public String CreateTime;
	@Column(name = "Status")
	public String Status; // 订单状态
	@Column(name = "BillId")
	public String BillId; // 单据号
	@Column(name = "Stotal")
	public String Stotal; // 配送费

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (null != jsonObject) {
			OrderId = jsonObject.optString("OrderId");
			CreateTime = jsonObject.optString("CreateTime");
			Status = jsonObject.optString("Status");
			BillId = jsonObject.optString("BillId");
			// Stotal stays a string, so any arithmetic on it needs explicit parsing, and an absent
			// key yields an empty string that will not parse as a number.
			Stotal = jsonObject.optString("Stotal");
		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("OrderId", OrderId);
		localItemObject.put("CreateTime", CreateTime);
		localItemObject.put("Status", Status);
		localItemObject.put("BillId", BillId);
		localItemObject.put("Stotal", Stotal);
		return localItemObject;
	}
}
