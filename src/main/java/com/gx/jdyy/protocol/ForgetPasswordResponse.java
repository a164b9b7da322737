/*
 * Reads the reply to a password-reset request, which carries only a status object; toJson writes
 * that status back out when it is set.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "RegisterResponse")
public class ForgetPasswordResponse extends Model {

	@Column(name = "status")
	public STATUS	status;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		// With a null argument, status keeps whatever value it had before.
		if (jsonObject != null) {
			STATUS localItem = new STATUS();
			localItem.fromJson(jsonObject.optJSONObject("status"));
			status = localItem;
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (status != null) {
			localItemObject.put("status", this.status.toJson());
		}
		return localItemObject;
	}

}
