/*
 * Wraps a single small-picture string and maps it to and from the JSON key "spic". An absent key
 * reads as "", and a null field is dropped on output.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SMALL_PIC")
public class SMALL_PIC extends Model{

	@Column(name = "spic")//小图片
	public String spic;

	@Override
	public void fromJson(JSONObject object) throws JSONException {
		if (null != object) {
			this.spic = object.optString("spic");
		}
	}
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("spic", this.spic);
		return localItemObject;
	}
}
