/*
 * Reads a winner's mobile number and prize time as strings from "mobile" and "PrizeTime"; a
 * missing key gives an empty string.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "WINNER")
public class WINNER extends Model {

	@Column(name = "mobile")
	public String mobile;
	@Column(name = "PrizeTime")
	public String PrizeTime;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			this.mobile = json.optString("mobile");
			this.PrizeTime = json.optString("PrizeTime");
		}
	}
}
