/*
 * Parses a reply that carries only a STATUS object, and writes that status back under the same
 * key.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加StandKit的响应类
 *
 */
@Table(name = "AddStandKitResponse")
public class AddStandKitResponse extends Model {

	@Column(name = "status")
	public STATUS status;// status

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// A null object leaves status as it was. On a fresh instance status stays null, and toJson
		// then returns an empty object.
		if(json!=null){
			STATUS status = new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status = status;
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (status != null) {
			localItemObject.put("status", status.toJson());
		}
		return localItemObject;
	}
}
