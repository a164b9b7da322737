/*
 * Parses a reply with a status, a prize and a list of ANNUAL entries. status and prize are
 * replaced by fresh objects on each call. data is created once with the instance and gains one
 * ANNUAL for each element of the "data" array.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAnnualResponse extends Model {

	@Column(name = "status")
	public STATUS				status;
	@Column(name = "prize")
	public PRIZE				prize;
	@Column(name = "data")
	public ArrayList<ANNUAL>	data	= new ArrayList<ANNUAL>();

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS localItem = new STATUS();
			localItem.fromJson(jsonObject.optJSONObject("status"));
			status = localItem;

			PRIZE localitemprize = new PRIZE();
			localitemprize.fromJson(jsonObject.optJSONObject("prize"));
			prize = localitemprize;

			// newItems ends up null when "data" is missing or not an array, and then nothing is
			// appended.
			JSONArray newItems = new JSONArray();
			newItems = jsonObject.optJSONArray("data");
			if (newItems != null) {
				for (int i = 0; i < newItems.length(); i++) {
					// getJSONObject throws JSONException for an element that is not an object.
					JSONObject subItemObject = newItems.getJSONObject(i);
					ANNUAL subItem = new ANNUAL();
					subItem.fromJson(subItemObject);
					data.add(subItem);
				}
			}
		}
	}
}
