/*
 * Holds one product entry read from JSON, with every value kept as a string. toJson is not
 * overridden here, so the inherited Model version applies.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SET_PRODUCT")
public class SET_PRODUCT extends Model {

	/**
	 * Stored under column "_Id" but read from the JSON key "Id".
	 */
	@Column(name = "_Id")
	public String Id;
	@Column(name = "productID")
	public String productID;
	@Column(name = "Cname")
	public String Cname;
	@Column(name = "TName")
	public String TName;
	@Column(name = "Price")
	public String Price;
	@Column(name = "amount")
	public String amount;
	@Column(name = "pic")
	public String pic;

	@Override
	public void fromJson(JSONObject object) throws JSONException {
		if (null != object) {
			// optString gives "" rather than null for a missing key, so after a non-null object is
			// parsed none of these fields is null.
			this.Id = object.optString("Id");
			this.productID = object.optString("productID");
			this.Cname = object.optString("Cname");
			this.TName=object.optString("TName");
			this.Price = object.optString("Price");
			this.amount=object.optString("amount");
			this.pic = object.optString("pic");
		}
	}
}
