/*
 * Serializes a login id and password into a JSON object for sending; toJson adds each key only
 * when its field is non-null, so unset fields are left out.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends Model {
	public String Loginid;
	public String PassWord;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		if (Loginid != null) {
			localItemObject.put("Loginid", Loginid);
		}
		if (PassWord != null) {
			localItemObject.put("PassWord", PassWord);
		}
		return localItemObject;
	}

}
