/*
 * Holds a summary, picture, title and type id parsed from JSON.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "MATIONING")
public class MATIONING extends Model {
	@Column(name = "summary")
	public String summary;

	@Column(name = "picture")
	public String picture;

	@Column(name = "title")
	public String title;

	@Column(name = "healthTypeID")
	public String healthTypeID;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		// A null input is ignored; otherwise each field is read with optString, so a missing key
		// yields the library's default string instead of null.
		if (jsonObject != null) {
			summary = jsonObject.optString("summary");
			picture = jsonObject.optString("picture");
			title = jsonObject.optString("title");
			healthTypeID = jsonObject.optString("healthTypeID");
		}

	}

}
