/*
 * Holds coupon share details, parsed straight from JSON in the constructor; toJson emits an empty
 * object, so only the parsing direction carries data.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券分享
 */
public class BonusShare extends Model {
	public String Image;
	public String validTime;
	public String ShareTitle;
	public String ShareContent;
	public String URL;
	public String CouponMoney;
	public String consumption;
	public String Name;
	public boolean isShare;
	public String CouponId;

	/**
	 * Passing null leaves every string field null and isShare false, because fromJson skips a null
	 * object.
	 */
	public BonusShare(JSONObject object) throws JSONException {
		fromJson(object);
	}

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			CouponId = jsonObject.optString("CouponId");
			Name = jsonObject.optString("Name");
			Image = jsonObject.optString("Image");
			validTime = jsonObject.optString("validTime");
			ShareTitle = jsonObject.optString("ShareTitle");
			ShareContent = jsonObject.optString("ShareContent");
			URL = jsonObject.optString("URL");
			CouponMoney = jsonObject.optString("CouponMoney");
			// The server key is "Consumption" with a capital C, unlike the field; isShare falls
			// back to false when its key is missing.
			consumption = jsonObject.optString("Consumption");
			isShare = jsonObject.optBoolean("isShare", false);
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		return localItemObject;
	}

}
