/*
 * Has the same shape as JIBING and the same table name. It reads and writes the id under
 * "jibingId", with a capital I, instead of "jibingid".
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "JIBING")
public class JIBING1 extends Model {
	@Column(name = "illname")
	public String illname;
	@Column(name = "jibingId")
	public String jibingId;
	@Column(name = "brief")
	public String brief;

	public JIBING1() {
		super();
	}

	@Override
	public void fromJson(JSONObject itemObject) throws JSONException {
		if (itemObject != null) {
			illname = itemObject.optString("illname");
			jibingId = itemObject.optString("jibingId");
			brief = itemObject.optString("brief");
		}
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("illname", illname);
		localItemObject.put("jibingId", jibingId);
		localItemObject.put("brief", brief);
		return localItemObject;
	}	
}
