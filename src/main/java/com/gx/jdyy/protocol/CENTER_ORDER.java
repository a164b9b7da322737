/*
 * Holds one order from the order list, mapped to the CENTER_ORDER table. fromJson copies each
 * scalar field from the key of the same name, then builds a PRODUCT_ORDER for every element of the
 * "merchandise" array and appends it. It ends by attaching a BonusShareCommit parsed from the
 * "share" object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 */
@Table(name = "CENTER_ORDER")
public class CENTER_ORDER extends Model {
	@Column(name = "OrderID")
	public String OrderID;
	@Column(name = "paytime")
	public String paytime;
	@Column(name = "payMoneyTime")
	public String payMoneyTime;
	@Column(name = "HasServedTime")
	public String HasServedTime;
	@Column(name = "StoreID")
	public String StoreID;
	@Column(name = "StoreName")
	public String StoreName;
	/**
	 * Field and key are both spelled Stauts, so the server JSON must use that same spelling for
	 * the status to be read.
	 */
	@Column(name = "Stauts")
	public String Stauts;
	@Column(name = "BillID")
	public String BillID;
	@Column(name = "Title")
	public String Title;
	@Column(name = "PlatTitle")
	public String PlatTitle;
	@Column(name = "totalDiscountPrice")
	public String totalDiscountPrice;
	@Column(name = "PayType")
	public String PayType;
	@Column(name = "CancelOrder")
	public String CancelOrder; // 0 不可取消 1 可取消
	@Column(name = "ReceiveProductTime")
	public String ReceiveProductTime; // 收货时间
	@Column(name = "storeConfirmOrderTime")
	public String storeConfirmOrderTime; // 商家确认订单时间
	@Column(name = "refundsed")
	public String refundsed;
	@Column(name = "applyMoneyBack")
	public String applyMoneyBack;
	@Column(name = "applyMoneyBackTime")
	public String applyMoneyBackTime;
	@Column(name = "businessAreaId")
	public String businessAreaId;
	@Column(name = "storeBusinessAreaId")
	public String storeBusinessAreaId;
	@Column(name = "shipping")
	public String shipping;// 是否支持配送 0 不支持 1支持
	/**
	 * The list is created with the object and only ever appended to, so parsing twice on one
	 * instance accumulates the items.
	 */
	@Column(name = "merchandise")
	public ArrayList<PRODUCT_ORDER> merchandise = new ArrayList<PRODUCT_ORDER>();
	@Column(name = "share")
	public BonusShareCommit share;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (null != jsonObject) {
			// Every scalar uses optString, so a missing key stores an empty string rather than
			// null.
			OrderID = jsonObject.optString("OrderID");
			paytime = jsonObject.optString("paytime");
			payMoneyTime = jsonObject.optString("payMoneyTime");
			HasServedTime = jsonObject.optString("HasServedTime");
			StoreID = jsonObject.optString("StoreID");
			StoreName = jsonObject.optString("StoreName");
			Stauts = jsonObject.optString("Stauts");
			BillID = jsonObject.optString("BillID");
			Title = jsonObject.optString("Title");
			PlatTitle = jsonObject.optString("PlatTitle");
			totalDiscountPrice = jsonObject.optString("totalDiscountPrice");
			PayType = jsonObject.optString("PayType");
			CancelOrder = jsonObject.optString("CancelOrder");
			ReceiveProductTime = jsonObject.optString("ReceiveProductTime");
			storeConfirmOrderTime = jsonObject.optString("storeConfirmOrderTime");
			refundsed = jsonObject.optString("refundsed");
			applyMoneyBack = jsonObject.optString("applyMoneyBack");
			applyMoneyBackTime = jsonObject.optString("applyMoneyBackTime");
			businessAreaId = jsonObject.optString("businessAreaId");
			storeBusinessAreaId = jsonObject.optString("storeBusinessAreaId");
			shipping = jsonObject.optString("shipping");
			// A missing or non-array "merchandise" leaves the list empty. An element that is not
			// an object makes getJSONObject throw, which leaves the earlier items appended and the
			// share step unreached.
			JSONArray subItemArray = jsonObject.optJSONArray("merchandise");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					PRODUCT_ORDER subItem = new PRODUCT_ORDER();
					subItem.fromJson(subItemObject);
					merchandise.add(subItem);
				}
			}
			// share is always replaced by a new BonusShareCommit. When "share" is absent,
			// optJSONObject returns null and BonusShareCommit.fromJson skips it, so share holds
			// null strings and isShare false instead of being null.
			BonusShareCommit share = new BonusShareCommit();
			share.fromJson(jsonObject.optJSONObject("share"));
			this.share = share;
		}

	}
}
