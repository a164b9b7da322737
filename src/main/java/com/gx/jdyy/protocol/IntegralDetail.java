/*
 * Holds one integral detail row parsed from JSON, with server keys renamed: Reference to title,
 * CreateTime to date and Cents to amount.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDetail extends Model {
	public String CentsDetailID;
	public String title;
	public String date;
	public String amount;
	
	public IntegralDetail(){
		super();
	}

	@Override
	public void fromJson(JSONObject itemObject) throws JSONException {
		if (itemObject != null) {
			CentsDetailID = itemObject.optString("CentsDetailID");
			title = itemObject.optString("Reference");
			date = itemObject.optString("CreateTime");
			amount = itemObject.optString("Cents");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		return localItemObject;
	}

}
