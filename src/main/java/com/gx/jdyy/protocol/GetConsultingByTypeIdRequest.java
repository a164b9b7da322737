/*
 * Builds a request body with the single key "ConsultingTypeID", written only when the type id is
 * set.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据资讯类别id获取资讯列表请求
 *
 */
public class GetConsultingByTypeIdRequest extends Model {

	public String	ConsultingTypeID;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		if (ConsultingTypeID != null) {
			localItemObject.put("ConsultingTypeID", ConsultingTypeID);
		}
		return localItemObject;
	}

}
