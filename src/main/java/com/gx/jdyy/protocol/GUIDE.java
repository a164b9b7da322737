/*
 * Holds one home guide entry mapped to the GUIDE table and filled from JSON by fromJson. All five
 * values, including OrderBy, are read with optString and kept as strings, so a missing key gives
 * an empty string.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 依图购医表
 */
@Table(name = "GUIDE")
public class GUIDE extends Model {

	@Column(name = "HomeGuideId")
	public String	HomeGuideId;
	@Column(name = "Pic")
	public String	Pic;
	@Column(name = "Name")
	public String	Name;
	@Column(name = "OrderBy")
	public String	OrderBy;
	@Column(name = "PharmicType")
	public String	PharmicType;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			HomeGuideId = jsonObject.optString("HomeGuideId");
			Pic = jsonObject.optString("Pic");
			Name = jsonObject.optString("Name");
			OrderBy = jsonObject.optString("OrderBy");
			PharmicType = jsonObject.optString("PharmicType");

		}

	}

}
