/*
 * Builds a request body that holds only the serialized session, and leaves the key out when no
 * session is set.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAnnualRequest extends Model {
	public SESSION session;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		if (session != null) {
			localItemObject.put("session", this.session.toJson());
		}
		return localItemObject;
	}

}
