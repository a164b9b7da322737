/*
 * Parses a settlement reply into a default address, a product list and a coupon list. fromJson is
 * the only entry point. It builds each child model and hands its JSON to that child's own
 * fromJson, so the nested field rules live in ADDRESS_SETTLEMENT, SETTLEMENT_LIST and RED_BAG.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SETTLEMENT_RESPONSE")
public class SETTLEMENT_RESPONSE extends Model{

	@Column(name = "addressDefault")
	public ADDRESS_SETTLEMENT addressDefault;//默认收货地址
	@Column(name = "product")
	public  ArrayList<SETTLEMENT_LIST> product = new ArrayList<SETTLEMENT_LIST>();//商品信息
    public  ArrayList<RED_BAG>   couponList = new ArrayList<>();

    @Override
	public void fromJson(JSONObject object) throws JSONException {
		if (null != object) {
			// An address object is created and assigned even when "addressDefault" is absent, and
			// its fromJson then receives null.
			ADDRESS_SETTLEMENT itemData = new ADDRESS_SETTLEMENT();
			JSONObject itemJSONObject = object.optJSONObject("addressDefault");
			itemData.fromJson(itemJSONObject);
			this.addressDefault = itemData;
			// The product list is filled from the JSON key "Store", not "product". Entries are
			// appended, so a second fromJson call adds them after the earlier ones.
			JSONArray dataJson = object.optJSONArray("Store");
			if (null != dataJson) {
				for (int i = 0; i < dataJson.length(); i++) {
					JSONObject localItemObject = dataJson.getJSONObject(i);
					SETTLEMENT_LIST localItemData = new SETTLEMENT_LIST();
					localItemData.fromJson(localItemObject);
					this.product.add(localItemData);
				}
			}

            JSONArray couponListdata = object.optJSONArray("couponList");
            if (null != couponListdata) {
                for (int i = 0; i < couponListdata.length(); i++) {
                    JSONObject localItemObject = couponListdata.getJSONObject(i);
                    RED_BAG localItemData = new RED_BAG();
                    localItemData.fromJson(localItemObject);
                    this.couponList.add(localItemData);
                }
            }

		}
	}

}
