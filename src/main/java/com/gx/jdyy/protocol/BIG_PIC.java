/*
 * Wraps a single picture URL under the "pic" key, the same key for parsing and serializing; the
 * class is also Serializable and maps to the BIG_PIC table.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共实体类
 */
@Table(name = "BIG_PIC")
public class BIG_PIC extends Model implements Serializable {
	@Column(name = "pic")
	public String pic;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (null != jsonObject) {
			// A missing key gives an empty string.
			pic = jsonObject.optString("pic");
		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("pic", pic);
		return localItemObject;
	}
}
