/*
 * Holds one coupon entry (picture, name, validity, required points) with JSON keys identical to
 * the field names in both directions, and maps to the BONUS_CELL table.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 优惠券细胞
 * 
 */
@Table(name = "BONUS_CELL")
public class BONUS_CELL extends Model {
	@Column(name = "bonus_pic")
	public String bonus_pic;// 优惠券图片
	@Column(name = "bonus_name")
	public String bonus_name;// 优惠券名称
	@Column(name = "bonus_valid")
	public String bonus_valid;// 有效期
	@Column(name = "bonus_integral")
	public String bonus_integral;// 优惠券所需积分
	

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// Missing keys become empty strings here, while toJson drops only fields that are
			// still null, so parsing and then serializing keeps every one of the four keys.
			bonus_pic = jsonObject.optString("bonus_pic");
			bonus_name = jsonObject.optString("bonus_name");
			bonus_valid = jsonObject.optString("bonus_valid");
			bonus_integral = jsonObject.optString("bonus_integral");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("bonus_pic", bonus_pic);
		localItemObject.put("bonus_name", bonus_name);
		localItemObject.put("bonus_valid", bonus_valid);
		localItemObject.put("bonus_integral", bonus_integral);
		return localItemObject;
	}

}
