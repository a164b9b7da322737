/*
 * Parses a reply into its status and a list of CHEMICAL entries; a null object leaves both fields
 * as they were.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品分类（第三级）响应: status and the generic names of a category.
 */
@Table(name = "ChemicalResponse")
public class ChemicalResponse extends Model {
	@Column(name = "status")
	public STATUS status;
	@Column(name = "data")
	public ArrayList<CHEMICAL> data = new ArrayList<CHEMICAL>();

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			// A new STATUS is always set, built from the "status" object, which optJSONObject
			// gives as null when it is absent.
			STATUS value = new STATUS();
			value.fromJson(json.optJSONObject("status"));
			status = value;
			JSONArray array = json.optJSONArray("data");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					CHEMICAL item = new CHEMICAL();
					// getJSONObject throws JSONException when an element is not an object, which
					// ends the parse with the entries added so far.
					item.fromJson(array.getJSONObject(i));
					data.add(item);
				}
			}
		}
	}
}
