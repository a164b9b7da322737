/*
 * Holds an entry with illname, jibingid and brief strings, read from and written to JSON under the
 * same lowercase keys.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "JIBING")
public class JIBING extends Model {
	@Column(name = "illname")
	public String illname;
	@Column(name = "jibingid")
	public String jibingid;
	@Column(name = "brief")
	public String brief;

	public JIBING () {
		super();
	}

	@Override
	public void fromJson(JSONObject itemObject) throws JSONException {
		if (itemObject != null) {
			illname = itemObject.optString("illname");
			jibingid = itemObject.optString("jibingid");
			brief = itemObject.optString("brief");
		}
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("illname", illname);
		localItemObject.put("jibingid", jibingid);
		localItemObject.put("brief", brief);
		return localItemObject;
	}	
}
