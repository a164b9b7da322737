/*
 * Declares an annotated record of four string columns: a picture, a title, content and a date.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "OrderRemind")
public class OrderRemind extends Model {

	@Column(name = "pic")
	public String pic;

	@Column(name = "title")
	public String title;

	@Column(name = "content")
	public String content;

	@Column(name = "date")
	public String date;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		return localItemObject;
	}
}
