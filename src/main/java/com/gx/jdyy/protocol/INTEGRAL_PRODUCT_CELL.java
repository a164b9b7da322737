/*
 * Carries a product cell's picture, name, format and integral as strings, under the same four keys
 * when reading and when writing JSON.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "INTEGRAL_PRODUCT_CELL")
public class INTEGRAL_PRODUCT_CELL extends Model {

	@Column(name = "product_pic")
	public String product_pic;
	@Column(name = "product_name")
	public String product_name;
	@Column(name = "product_format")
	public String product_format;
	@Column(name = "product_integral")
	public String product_integral;

	public INTEGRAL_PRODUCT_CELL(){
		super();
	}
	@Override
	public void fromJson(JSONObject itemObject) throws JSONException {
		if (itemObject != null) {
			product_pic = itemObject.optString("product_pic");
			product_name = itemObject.optString("product_name");
			product_format = itemObject.optString("product_format");
			product_integral = itemObject.optString("product_integral");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("product_pic",product_pic);
		localItemObject.put("product_name",product_name);
		localItemObject.put("product_format",product_format);
		localItemObject.put("product_integral",product_integral);
		return localItemObject;
	}
}
