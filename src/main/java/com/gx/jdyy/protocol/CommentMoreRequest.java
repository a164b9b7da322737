/*
 * Requests a page of product reviews, sending productID and Page as strings; org.json leaves out
 * either key when its value is null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取评价请求
 */
public class CommentMoreRequest extends Model{
	public String productID;
	public String Page;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("productID",productID);
		localItemObject.put("Page",Page);
		return localItemObject;
	}
}
