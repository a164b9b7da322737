/*
 * Holds the share block attached to an order and is filled only from JSON; CENTER_ORDER builds one
 * for each order it parses.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单分享
 * 
 */
public class BonusShareCommit extends Model {
	public String Image;
	public String validTime;
	public String ShareTitle;
	public String ShareContent;
	public String URL;
	public boolean isShare;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			Image = jsonObject.optString("Image");
			validTime = jsonObject.optString("validTime");
			ShareTitle = jsonObject.optString("ShareTitle");
			ShareContent = jsonObject.optString("ShareContent");
			URL = jsonObject.optString("URL");
			// isShare falls back to false when the key is absent or not a boolean.
			isShare = jsonObject.optBoolean("isShare", false);
		}
	}

}
