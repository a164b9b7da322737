/*
 * Parses the address-list reply. It reads the status, then turns each element of the "data" array
 * into an ADDRESS that is both appended to the list and saved locally within one transaction.
 * toJson writes the status and every listed address back under "data".
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.ActiveAndroid;
import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Delete;
import com.gx.jdyy.external.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址请求列表响应
 */
public class AdressManagerResponse extends Model {
	@Column(name = "status")
	public STATUS status; // 状态

	@Column(name = "data")
	public List<ADDRESS> data = new ArrayList<ADDRESS>();

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (null != jsonObject) {
			STATUS status = new STATUS();
			status.fromJson(jsonObject.optJSONObject("status"));
			this.status = status;
			JSONArray subItemArray = new JSONArray();
			subItemArray = jsonObject.optJSONArray("data");
			if (subItemArray != null) {
				try {
					// The delete and all saves share one transaction, so if any element fails to
					// parse or save, setTransactionSuccessful is skipped and endTransaction in
					// finally leaves the stored rows uncommitted.
					ActiveAndroid.beginTransaction();
					new Delete().from(ADDRESS.class).executeSingle();
					for (int i = 0; i < subItemArray.length(); i++) {
						JSONObject subItemObject = subItemArray.getJSONObject(i);
						ADDRESS subItem = new ADDRESS();
						subItem.fromJson(subItemObject);
						// Items are appended without clearing the list first, so calling fromJson
						// twice on one instance accumulates both lists.
						data.add(subItem);
						subItem.save();
					}
					ActiveAndroid.setTransactionSuccessful();
				} catch (Exception e) {
					// 出错时事务不提交，已解析的数据保留
				} finally {
					ActiveAndroid.endTransaction();
				}
			}
		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
		for (int i = 0; i < data.size(); i++) {
			ADDRESS itemData = data.get(i);
			JSONObject itemJSONObject;
			itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("data", itemJSONArray);
		return localItemObject;

	}

}
