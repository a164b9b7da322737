/*
 * Represents one favourited product. fromJson reads seven fields using their capitalised server
 * keys, while toJson emits only the store and product ids under the lowercase keys "storeId" and
 * "productid". That smaller shape is what CollectCommodityRequest puts in its deleteId array.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏商品的数据结构
 */
@Table(name = "CollectCommodity")
public class CollectCommodity extends  Model {
	@Column(name = "Fproductid")
	public String Fproductid;

	@Column(name = "Productid")
	public String Productid;//商品Id

	@Column(name = "Storeid")
	public String Storeid;

	@Column(name = "Cname")
	public String Cname;// 商品名称

	@Column(name = "Netprice")
	public String Netprice;


	@Column(name = "Spic")
	public String Spic;

	@Column(name = "SPecification")
	public String SPecification;
	
	/**
	 * Local selection flag with no Column annotation; neither fromJson nor toJson touches it.
	 */
	public boolean select=false;

	/**
	 * Each missing key becomes an empty string through optString, so after parsing a non-null
	 * object no field is null.
	 */
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			Fproductid = json.optString("Fproductid");
			Productid = json.optString("Productid");
			Storeid = json.optString("Storeid");
			Cname = json.optString("Cname");
			Netprice = json.optString("Netprice");
			Spic = json.optString("Spic");
			SPecification =json.optString("SPecification");

		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject object = new JSONObject();
		// After fromJson the ids are empty strings rather than null, so these checks pass and both
		// keys are written even when the server omitted them.
		if(Storeid!=null){

			object.put("storeId", Storeid);
		}
		if(Productid!=null){
			object.put("productid", Productid);
		}
		return object;
	}
}
