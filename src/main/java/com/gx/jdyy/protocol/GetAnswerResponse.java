/*
 * Parses the answer reply into a STATUS from "status" and the answer itself as a plain string from
 * "data".
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答题答案返回
 */
public class GetAnswerResponse extends Model {
	@Column(name = "status")
	public STATUS	status;
	@Column(name = "data")
	public String	data;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS localItem = new STATUS();
			localItem.fromJson(jsonObject.optJSONObject("status"));
			this.status = localItem;

			// optString gives an empty string when "data" is missing and turns a non-string value
			// into its text.
			this.data = jsonObject.optString("data");
		}
	}

}
