/*
 * Pairs a type id and name with a list of CATEGORY entries. fromJson fills the list from the JSON
 * array "Symptom", and toJson writes it back under the same key, with each element converted by
 * CATEGORY's own methods.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SIMPTOM_CATEGORY")
public class SIMPTOM_CATEGORY extends Model {

	@Column(name = "PharmicTypeID")
	public String PharmicTypeID;
	@Column(name = "PharmicType")
	public String PharmicType;
	public  ArrayList<CATEGORY> simptoms = new ArrayList<CATEGORY>();

	@Override
	public void fromJson(JSONObject object) throws JSONException {
		if (null != object) {
			this.PharmicTypeID = object.optString("PharmicTypeID");
			this.PharmicType = object.optString("PharmicType");
			// An absent or non-array "Symptom" leaves the list as it is. Entries are appended, so
			// repeated parsing accumulates them.
			JSONArray dataJson = object.optJSONArray("Symptom");
			if (null != dataJson) {
				for (int i = 0; i < dataJson.length(); i++) {
					JSONObject localItemObject = dataJson.getJSONObject(i);
					CATEGORY localItemData = new CATEGORY();
					localItemData.fromJson(localItemObject);
					this.simptoms.add(localItemData);
				}
			}
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		localItemObject.put("PharmicTypeID", this.PharmicTypeID);
		localItemObject.put("PharmicType", this.PharmicType);
		for (int i = 0; i < simptoms.size(); i++) {
			CATEGORY itemData = simptoms.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		// The "Symptom" key is always written, as an empty array when the list is empty; for
		// example, zero items gives "Symptom": [].
		localItemObject.put("Symptom", itemJSONArray);
		return localItemObject;
	}
}
