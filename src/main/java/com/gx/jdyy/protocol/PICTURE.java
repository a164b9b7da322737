/*
 * Wraps a single picture string, which fromJson reads with optString and toJson writes back under
 * the same pic key.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PICTURE")
public class PICTURE extends Model {

	@Column(name = "pic")
	public String pic;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			pic = jsonObject.optString("pic");
		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		// A null pic is passed to put, which removes the key, so the result is then an empty
		// object.
		localItemObject.put("pic", pic);

		return localItemObject;
	}

}
