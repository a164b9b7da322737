/*
 * Parses a server reply into a status object and a list of exchange orders. fromJson builds a
 * STATUS from the "status" object and one ExchangeOrder per element of the "data" array, and adds
 * each order to the list.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换列表
 */
public class ExchangeOrderResponse extends Model {

	public STATUS					status;
	/**
	 * Created once with the instance and never reassigned, so each fromJson call appends to it
	 * rather than replacing earlier entries.
	 */
	public List<ExchangeOrder>		data	= new ArrayList<ExchangeOrder>();	// 数据

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS localItem = new STATUS();
			localItem.fromJson(jsonObject.optJSONObject("status"));
			status = localItem;
			JSONArray items = new JSONArray();
			items = jsonObject.optJSONArray("data");
			if (items != null) {
				for (int i = 0; i < items.length(); i++) {
					// getJSONObject throws JSONException when an element is not an object, which
					// ends the parse partway.
					JSONObject subItemObject = items.getJSONObject(i);
					ExchangeOrder subItem = new ExchangeOrder();
					subItem.fromJson(subItemObject);
					data.add(subItem);
				}
			}
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		return localItemObject;
	}
}
