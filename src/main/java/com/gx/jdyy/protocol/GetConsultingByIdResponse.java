/*
 * Parses a consulting-detail reply into a STATUS and a MATION_ITEM. data starts as an empty
 * MATION_ITEM, so it is not null before parsing. fromJson replaces it with a fresh object filled
 * from the "data" object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据资讯id获取资讯详情返回
 *
 */
public class GetConsultingByIdResponse extends Model {

	@Column(name = "status")
	public STATUS	status;
	@Column(name = "data")
	public MATION_ITEM	data = new MATION_ITEM();

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS localItem = new STATUS();
			localItem.fromJson(jsonObject.optJSONObject("status"));
			this.status = localItem;
			
			MATION_ITEM localinformationattioning = new MATION_ITEM();
			localinformationattioning.fromJson(jsonObject.optJSONObject("data"));
			this.data = localinformationattioning;
		}
	}

}
