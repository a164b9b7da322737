/*
 * Carries a single address id, which fromJson reads with optString and toJson writes back under
 * the same key.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class MODIFYDEFAULTADDRESS extends Model {
	@Column(name = "addressid")
	public String addressid;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			addressid = jsonObject.optString("addressid");
		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		// There is no null check; if addressid is null, org.json's put removes the key instead of
		// writing it.
		localItemObject.put("addressid", addressid);

		return localItemObject;
	}
}
