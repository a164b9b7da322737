/*
 * Assembles the order-submission body: the optional session, then the delivery, payment, invoice,
 * discount and client strings and the int flag, then three optional arrays built from SHIPPING,
 * SETTLEMENT and AGE_SERVICE items through their own toJson. Scalar fields are written without
 * checks, so a null string drops out of the output while flag always appears. Each list becomes an
 * array only when it is non-null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单
 */
public class CommitOrderRequest extends Model{
	//用户会话
	public SESSION session;
	//地址ID
	public String AddressId;
	//送货方式
	public String Delivery;
	//订单留言
	public String Comment;
	//支付方式
	public String Pay;
	//是否要发票
	public String HasInvoice;
	//发票类型
	public String InvoiceType;
	//发票留言
	public String InvoiceComment;
	//发票抬头
	public String InvoiceName;
	public String Bonus;
	//卡券
	public String DiscountCode;
	//实时配送费
	public String postage;

    public ArrayList<SHIPPING> storeInfo;
	public ArrayList<SETTLEMENT> shopCartid;
	public ArrayList<AGE_SERVICE> ageList;

	//运费标识
	public int flag;
	public String setId;
	public String clientName;
	public String clientVersion;
	public String receiveCircle;
	public String BuyerMessage;
	public CommitOrderRequest() {
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// Session is the one scalar part guarded by a check; the lines below rely on org.json
		// removing keys whose value is null.
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		localItemObject.put("AddressId",AddressId);
		localItemObject.put("Delivery",Delivery);
		localItemObject.put("Comment",Comment);
		localItemObject.put("Pay",Pay);
		localItemObject.put("HasInvoice",HasInvoice);
		localItemObject.put("InvoiceType",InvoiceType);
		localItemObject.put("InvoiceComment",InvoiceComment);
		localItemObject.put("InvoiceName",InvoiceName);
		localItemObject.put("Bonus",Bonus);
		localItemObject.put("DiscountCode",DiscountCode);
		localItemObject.put("postage", postage);

		// flag is a primitive, so "flag": 0 is sent when it was never assigned.
		localItemObject.put("flag", flag);
		localItemObject.put("setId", setId);
		localItemObject.put("clientName", clientName);
		localItemObject.put("clientVersion", clientVersion);
		localItemObject.put("receiveCircle",receiveCircle);
		localItemObject.put("BuyerMessage",BuyerMessage);

		// Each array is created even when its list is null but attached only inside the null
		// check, so a null list omits the key while an empty list sends [].
		JSONArray shipJSONArray = new JSONArray();
        if(this.storeInfo != null){
            for (int i = 0; i < storeInfo.size(); i++) {
                SHIPPING itemData = this.storeInfo.get(i);
                JSONObject itemJSONObject = itemData.toJson();
                shipJSONArray.put(itemJSONObject);
            }
            localItemObject.put("storeInfo", shipJSONArray);
        }
		JSONArray itemJSONArray = new JSONArray();
		if(shopCartid!=null){
			// Items are written in list order, so the JSON array keeps the same order as
			// shopCartid.
			for (int i = 0; i < shopCartid.size(); i++) {
				SETTLEMENT itemData = this.shopCartid.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			localItemObject.put("shopCartid", itemJSONArray);
		}

		JSONArray ageJSONArray = new JSONArray();
		if(ageList!=null){
			for (int i = 0; i < ageList.size(); i++) {
				AGE_SERVICE itemData = this.ageList.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				ageJSONArray.put(itemJSONObject);
			}
			localItemObject.put("ageList", ageJSONArray);
		}

		return localItemObject;
	}

}
