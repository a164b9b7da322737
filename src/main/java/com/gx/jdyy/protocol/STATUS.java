/*
 * Holds the status block of a server reply: numeric success, winning and error-code values plus
 * two message strings, read from and written to JSON with the same keys.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "STATUS")
public class STATUS extends Model {

	@Column(name = "success")
	public int success;
	@Column(name = "winning")
	public int winning;
	@Column(name = "error_code")
	public int error_code;
	@Column(name = "error_desc")
	public String error_desc;
	@Column(name = "msg")
	public String msg;

	@Override
	public void fromJson(JSONObject object) throws JSONException {
		if (null != object) {
			// optInt yields 0 when a key is absent or its value can't be read as a number, so a
			// missing "success" looks the same as a success of 0.
			success = object.optInt("success");
			winning = object.optInt("winning");
			error_code = object.optInt("error_code");
			error_desc = object.optString("error_desc");
			msg = object.optString("msg");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("success", this.success);
		localItemObject.put("winning", this.winning);
		localItemObject.put("error_code", this.error_code);
		localItemObject.put("error_desc", this.error_desc);
		localItemObject.put("msg", this.msg);
		return localItemObject;
	}

}
