/*
 * Builds the JSON body for adding a product to the user's collection: toJson copies each product
 * field under a key spelled exactly like its field and nests the session's own JSON under
 * "session" when one is set.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏商品请求
 */
public class AddToCollectRequest extends Model {
	public String productid; // 商品id
	public String storeId; // 商店id
	public String Arrpharmictypename; // 药品类别
	public String Cname; // cname
	public String Fit; // 药品规格
	public String Netprice; // 价格
	public String Spic; // 商品图片Url
	public String Producer; // 生产厂家
	public SESSION session; // session（sessionid,userid）

	@Override
	public JSONObject toJson() throws JSONException {
		// With org.json, putting a null value removes the key, so any product field left unset is
		// simply absent from the body.
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("productid", productid);
		localItemObject.put("storeId", storeId);
		localItemObject.put("Arrpharmictypename", Arrpharmictypename);
		localItemObject.put("Cname", Cname);
		localItemObject.put("Fit", Fit);
		localItemObject.put("Netprice", Netprice);
		localItemObject.put("Spic", Spic);
		localItemObject.put("Producer", Producer);
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		return localItemObject;
	}

}
