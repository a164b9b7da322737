/*
 * Builds a password-change request body from a session and the old, new and confirmation password
 * strings.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordRequest extends Model {
	public SESSION session;
	public String OldPassword;
	public String NewPassword;
	public String ConfirmPassword;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// Each field is added only when non-null, so the body carries only what the caller
		// assigned, with the session nested through its own toJson.
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		if (OldPassword != null) {
			localItemObject.put("OldPassword", OldPassword);
		}
		if (NewPassword != null) {
			localItemObject.put("NewPassword", NewPassword);
		}
		if (ConfirmPassword != null) {
			localItemObject.put("ConfirmPassword", ConfirmPassword);
		}
		return localItemObject;
	}

}
