/*
 * Holds a title and an id read from JSON; fromJson fills both with optString, which gives a
 * default instead of null for missing keys, and ignores a null input.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "MATION")
public class MATION extends Model {

	@Column(name = "title")
	public String title;

	@Column(name = "IHealthTypeID")
	public String IHealthTypeID;// 头条ID

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			title = jsonObject.optString("title");
			IHealthTypeID = jsonObject.optString("IHealthTypeID");
		}

	}

}
