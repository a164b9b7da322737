/*
 * A compact goods record (id, two price strings, name, image and specification) that round-trips
 * through JSON with identical keys in fromJson and toJson.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SIMPLEGOODS")
public class SIMPLEGOODS extends Model {

	@Column(name = "merchandiseID",unique = true)
	public String merchandiseID;
	@Column(name = "nPrice")
	public String nPrice;
	@Column(name = "price")
	public String price;
	@Column(name = "cName")
	public String cName;

	@Column(name = "productImg")
	public String productImg;
	@Column(name="SPecification")
	public String SPecification;

	@Override
	public void fromJson(JSONObject object) throws JSONException {
		if (null != object) {
			// Prices are kept as strings exactly as the JSON gives them. No number parsing
			// happens, so an absent price becomes "" rather than zero.
			this.merchandiseID = object.optString("merchandiseID");
			this.nPrice = object.optString("nPrice");
			this.price = object.optString("price");
			this.cName = object.optString("cName");
			this.productImg = object.optString("productImg");
			this.SPecification=object.optString("SPecification");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// Null fields are omitted from the output, since put removes a key given null. After a
		// fromJson call on a non-null object, none of them is null.
		localItemObject.put("merchandiseID", this.merchandiseID);
		localItemObject.put("nPrice", this.nPrice);
		localItemObject.put("price", this.price);
		localItemObject.put("cName", this.cName);
		localItemObject.put("productImg", this.productImg);
		localItemObject.put("SPecification", this.SPecification);

		return localItemObject;
	}
}
