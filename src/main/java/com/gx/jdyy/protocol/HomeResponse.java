/*
 * Turns a home-page JSON object into four lists of item models. Each element of an array goes to
 * the matching type's fromJson, and the result is added to that type's list. Two keys differ from
 * their fields: the "Column" array feeds promote_goods and the "Guide" array feeds guideList. Only
 * parsing is overridden here; there is no toJson override.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "HomeResponse")
public class HomeResponse extends Model {
	public ArrayList<PLAYER> player = new ArrayList<PLAYER>();
	public ArrayList<SIMPTOM> promote_goods = new ArrayList<SIMPTOM>();
	public ArrayList<GUIDE> guideList = new ArrayList<GUIDE>();
	public ArrayList<MATION> ConsultingTypeList = new ArrayList<MATION>();
	public HomeResponse() {
		super();
	}
	@Override
	public void fromJson(JSONObject itemObject) throws JSONException {
		if (itemObject != null) {
			JSONArray itemArray = itemObject.optJSONArray("player");
			if (itemArray != null) {
				for (int i=0; i<itemArray.length(); i++) {
					JSONObject obj = itemArray.getJSONObject(i);
					PLAYER o = new PLAYER();
					o.fromJson(obj);
					player.add(o);
				}
			}
			itemArray = itemObject.optJSONArray("Column");
			if (itemArray != null) {
				for (int i=0; i<itemArray.length(); i++) {
					JSONObject obj = itemArray.getJSONObject(i);
					SIMPTOM o = new SIMPTOM();
					o.fromJson(obj);
					promote_goods.add(o);
				}
			}
			itemArray = itemObject.optJSONArray("Guide");
			if (itemArray != null) {
				for (int i=0; i<itemArray.length(); i++) {
					JSONObject obj = itemArray.getJSONObject(i);
					GUIDE o = new GUIDE();
					o.fromJson(obj);
					guideList.add(o);
				}
			}
			itemArray = itemObject.optJSONArray("ConsultingTypeList");
			if (itemArray != null) {
				for (int i=0; i<itemArray.length(); i++) {
					JSONObject obj = itemArray.getJSONObject(i);
					MATION o = new MATION();
					o.fromJson(obj);
					ConsultingTypeList.add(o);
				}
			}
		}
	}

}
