/*
 * Holds a picture, content, title and content id read from a JSON object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "MATION_ITEM")
public class MATION_ITEM extends Model {

	@Column(name = "picture")
	public String picture;

	@Column(name = "content")
	public String content;

	@Column(name = "title")
	public String title;

	@Column(name = "contentID")
	public String contentID;//编号

	
	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		// Skips a null input; each key is read with optString, so an absent key gives a non-null
		// default and overwrites any previous value.
		if (jsonObject != null) {
			picture = jsonObject.optString("picture");
			content = jsonObject.optString("content");
			title = jsonObject.optString("title");
			contentID = jsonObject.optString("contentID");
		}

	}

}
