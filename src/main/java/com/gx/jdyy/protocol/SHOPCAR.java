/*
 * Holds one store's cart group: store identity, delivery flag, reminder text and its
 * PRODUCT_SHOPCAR items, each item parsed by its own fromJson.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SHOPCAR")
public class SHOPCAR extends Model {

	@Column(name = "storeId")
	public String storeId;
	@Column(name = "storeName")
	public String storeName;
	@Column(name = "isDelivery")
	public String isDelivery;
	@Column(name = "remindWord")
	public String remindWord;
	@Column(name = "merchandise")
	public ArrayList<PRODUCT_SHOPCAR> merchandise = new ArrayList<PRODUCT_SHOPCAR>();
	/**
	 * select, flag and iseditor are never set by fromJson, so they keep these defaults ("YES",
	 * "0", false) until other code changes them.
	 */
	@Column(name = "_select")
	public String select="YES";
	@Column(name = "flag")
	public String flag="0";
	@Column(name = "iseditor")
	public boolean iseditor=false;

	@Override
	public void fromJson(JSONObject object) throws JSONException {
		if (null != object) {
			this.storeId = object.optString("storeId");
			this.storeName = object.optString("storeName");
			this.isDelivery = object.optString("isDelivery");
			this.remindWord=object.optString("remindWord");
			// A missing or non-array "merchandise" yields null and leaves the list untouched.
			// Items are appended, so parsing twice doubles them, and getJSONObject throws
			// JSONException for an element that is not an object.
			JSONArray dataJson = object.optJSONArray("merchandise");
			if (null != dataJson) {
				for (int i = 0; i < dataJson.length(); i++) {
					JSONObject localItemObject = dataJson.getJSONObject(i);
					PRODUCT_SHOPCAR localItemData = new PRODUCT_SHOPCAR();
					localItemData.fromJson(localItemObject);
					merchandise.add(localItemData);
				}
			}
		}
	}

}
