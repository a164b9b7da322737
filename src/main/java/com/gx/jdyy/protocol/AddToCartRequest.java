/*
 * Builds the JSON body for adding a product to the cart: product and store ids, price, cou,
 * recSrc, shipping and an optional session.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加进购物袋
 *
 */
public class AddToCartRequest extends Model{

	public String productid;// 商品ID
	public String storeId;// 门店ID
	public String price;
	public String cou;
	public String recSrc;
	public String shipping;
	public SESSION session;// 认证信息


	public JSONObject toJson() throws JSONException{
		
		JSONObject localItemObject = new JSONObject();
		// These six are put unconditionally, so a null one is simply absent from the output. Only
		// the session needs its own check, because toJson is called on it.
		localItemObject.put("productid", productid);
		localItemObject.put("storeId", storeId);
		localItemObject.put("price", price);
		localItemObject.put("cou", cou);
		localItemObject.put("recSrc", recSrc);
		localItemObject.put("shipping", shipping);
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		
		
		return localItemObject;
	}

}
