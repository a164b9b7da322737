/*
 * Reads a gift entry from JSON by copying six fields as strings.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赠品
 */
public class GIFT extends Model {
	public String	GiftConditionId;
	public String	GivenType;
	public String	Title;
	public String	PriceCondition;
	public String	Type;
	public String	Quantity;

	@Override
	public void fromJson(JSONObject jObject) throws JSONException {
		// optString gives an empty string for a missing key, so absent fields are never null, and
		// numeric-looking values such as Quantity stay as text.
		if (jObject != null) {
			GiftConditionId = jObject.optString("GiftConditionId");
			GivenType = jObject.optString("GivenType");
			Title = jObject.optString("Title");
			PriceCondition = jObject.optString("PriceCondition");
			Type = jObject.optString("Type");
			Quantity = jObject.optString("Quantity");
		}

	}

}
