/*
 * Holds one track entry and its time as strings, read from and written to JSON under the keys
 * track and time.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "LOGISTIC")
public class LOGISTIC extends Model {
	@Column(name = "track")
	public String track;
	@Column(name = "time")
	public String time;
	public LOGISTIC() {
		super();
	}
	
	@Override
	public void fromJson(JSONObject itemObject) throws JSONException {
		if (itemObject != null) {
			track = itemObject.optString("track");
			time = itemObject.optString("time");
		}
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("track", track);
		localItemObject.put("time", time);
		return localItemObject;
	}
}
