/*
 * Holds three type strings, read from and written to JSON under keys equal to the field names.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "INFORMATION")
public class INFORMATION extends Model {
	@Column(name = "Type1")
	public String Type1;
	@Column(name = "Type2")
	public String Type2;
	@Column(name = "Type3")
	public String Type3;
	public INFORMATION() {
		super();
	}
	@Override
	public void fromJson(JSONObject itemObject) throws JSONException {
		if (itemObject != null) {
			Type1 = itemObject.optString("Type1");
			Type2 = itemObject.optString("Type2");
			Type3 = itemObject.optString("Type3");
		}
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("Type1", Type1);
		localItemObject.put("Type2", Type2);
		localItemObject.put("Type3", Type3);
		return localItemObject;
	}
	
}
