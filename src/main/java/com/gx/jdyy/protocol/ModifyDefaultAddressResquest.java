/*
 * Pairs a session with an address id, parsing both from JSON and serializing them back, with the
 * session nested through SESSION's own fromJson and toJson.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyDefaultAddressResquest extends Model {
	@Column(name = "session")
	public SESSION session;

	@Column(name = "addressid")
	public String addressid;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// A new SESSION is created and assigned even when the session key is absent, so after
			// a non-null input session is never null.
			SESSION object_session = new SESSION();
			object_session.fromJson(jsonObject.optJSONObject("session"));
			this.session = object_session;
			addressid = jsonObject.optString("addressid");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		if (addressid != null) {
			localItemObject.put("addressid", addressid);
		}
		return localItemObject;
	}
}
