/*
 * Parses a consulting-list reply into a PICTURE, a STATUS and a list of MATIONING entries. The
 * picture and status are replaced on each call. ConsultingTypeList, created with the instance,
 * gains one entry for each object in the "data" array.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据资讯类别id获取资讯列表返回
 *
 */

public class GetConsultingByTypeIdResponse extends Model {

	public STATUS						status;
	public PICTURE						picture;
	/**
	 * Never reassigned, so parsing twice into one instance appends the second batch after the
	 * first.
	 */
	public ArrayList<MATIONING>	ConsultingTypeList = new ArrayList<MATIONING>();

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			PICTURE					localitempic = new PICTURE();
			localitempic.fromJson(jsonObject.optJSONObject("picture"));
			picture = localitempic;
			
			STATUS								localItem = new STATUS();
			localItem.fromJson(jsonObject.optJSONObject("status"));
			this.status = localItem;

			com.gx.jdyy.protocol.MATIONING informationattioning;
			JSONArray newItems = new JSONArray();
			newItems = jsonObject.optJSONArray("data");
			if (newItems != null) {
				for (int i = 0; i < newItems.length(); i++) {
					// A non-object element makes getJSONObject throw JSONException, and entries
					// parsed before it stay in the list.
					JSONObject subItemObject = newItems.getJSONObject(i);
					informationattioning = new MATIONING();
					informationattioning.fromJson(subItemObject);
					ConsultingTypeList.add(informationattioning);
				}
			}
		}
	}

}
