/*
 * Parses a response that carries only a "status" object into STATUS. toJson writes it back under
 * the same key when it is set, and otherwise returns an empty object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "UserAwardOrderResponse")
public class UserAwardOrderResponse extends Model {

	@Column(name = "status")
	public STATUS status;

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			STATUS status = new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status = status;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if(status !=null){
			json.put("status", status.toJson());
		}
		return json;
	}

}
