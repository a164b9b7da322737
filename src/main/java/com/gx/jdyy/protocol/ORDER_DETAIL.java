/*
 * Holds one order's detail as parsed from JSON: ids, Stauts, contact and address fields, payment
 * and shipping fields, amount and price fields, store and title fields, cancelOrder, and the list
 * of ordered products. fromJson copies each scalar as a string under a key identical to its field
 * name and builds each product through PRODUCT_ORDER.fromJson.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ORDER_DETAIL")
public class ORDER_DETAIL extends Model {

	@Column(name = "OrderID")
	public String OrderID;

	@Column(name = "billId")
	public String billId;

	@Column(name = "paytime")
	public String paytime;

	/**
	 * Spelled Stauts in both the column and the JSON key; the incoming key must match this exact
	 * spelling or the field gets the optString default.
	 */
	@Column(name = "Stauts")
	public String Stauts;

	@Column(name = "player")
	public String player;

	@Column(name = "mobile")
	public String mobile;

	@Column(name = "arrareaName")
	public String arrareaName;

	@Column(name = "address")
	public String address;

	@Column(name = "enterAddress")
	public String enterAddress;

	@Column(name = "payType")
	public String payType;

	@Column(name = "payMoneyTime")
	public String payMoneyTime;

	@Column(name = "shipping")
	public String shipping;

	@Column(name = "shippingTime")
	public String shippingTime;

	@Column(name = "remark")
	public String remark;

	@Column(name = "billName")
	public String billName;

	@Column(name = "billContent")
	public String billContent;

	/**
	 * amount and the price fields that follow are kept as strings exactly as received; any
	 * arithmetic on them needs parsing first.
	 */
	@Column(name = "amount")
	public String amount;

	@Column(name = "carriage")
	public String carriage;

	@Column(name = "Clearingrmb")
	public String Clearingrmb;

	@Column(name = "totalDiscountPrice")
	public String totalDiscountPrice;

	@Column(name = "LadderPriceSavings")
	public String LadderPriceSavings;

	@Column(name = "storeId")
	public String storeId;

	@Column(name = "StoreName")
	public String StoreName;

	@Column(name = "Title")
	public String Title;

	@Column(name = "PlatTitle")
	public String PlatTitle;

	@Column(name = "agingServiceCost")
	public String agingServiceCost;

	@Column(name = "payAccount")
	public String payAccount;

	@Column(name = "cancelOrder")
	public String cancelOrder;

	/**
	 * This list has no column annotation; it starts empty and is filled only by fromJson.
	 */
	public ArrayList<PRODUCT_ORDER> proList = new ArrayList<PRODUCT_ORDER>();

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		// A null input leaves every field and the list unchanged.
		if (jsonObject != null) {
			// optString returns a non-null default for a missing key and the text form for a
			// number, so after a non-null object is parsed every string field here is non-null.
			OrderID = jsonObject.optString("OrderID");
			billId = jsonObject.optString("billId");
			paytime = jsonObject.optString("paytime");
			Stauts = jsonObject.optString("Stauts");
			player = jsonObject.optString("player");
			mobile = jsonObject.optString("mobile");
			arrareaName = jsonObject.optString("arrareaName");
			address = jsonObject.optString("address");
			enterAddress = jsonObject.optString("enterAddress");
			payType = jsonObject.optString("payType");
			payMoneyTime = jsonObject.optString("payMoneyTime");
			shipping = jsonObject.optString("shipping");
			shippingTime = jsonObject.optString("shippingTime");
			remark = jsonObject.optString("remark");
			billName = jsonObject.optString("billName");
			billContent = jsonObject.optString("billContent");
			amount = jsonObject.optString("amount");
			carriage = jsonObject.optString("carriage");
			Clearingrmb = jsonObject.optString("Clearingrmb");
			totalDiscountPrice = jsonObject.optString("totalDiscountPrice");
			LadderPriceSavings = jsonObject.optString("LadderPriceSavings");
			storeId = jsonObject.optString("storeId");
			StoreName = jsonObject.optString("StoreName");
			Title = jsonObject.optString("Title");
			PlatTitle = jsonObject.optString("PlatTitle");
			agingServiceCost = jsonObject.optString("agingServiceCost");
			payAccount = jsonObject.optString("payAccount");
			cancelOrder = jsonObject.optString("cancelOrder");
			JSONArray JsonArray_proList = new JSONArray();
			JsonArray_proList = jsonObject.optJSONArray("proList");
			// Items are appended to the existing list, so reusing this object for a second parse
			// keeps the earlier products; an element that is not a JSON object makes getJSONObject
			// throw, leaving the items parsed so far in place.
			if (JsonArray_proList != null) {
				for (int i = 0; i < JsonArray_proList.length(); i++) {
					JSONObject JSONObject_proList = JsonArray_proList
							.getJSONObject(i);
					PRODUCT_ORDER item = new PRODUCT_ORDER();
					item.fromJson(JSONObject_proList);
					proList.add(item);
				}
			}

		}
	}

}
