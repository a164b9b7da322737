/*
 * Builds a request body that holds the ConsultingID and leaves the key out when the id is null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据资讯id获取资讯详情请求
 *
 */
public class GetConsultingByIdRequest extends Model {

	public String	ConsultingID;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		if (ConsultingID != null) {
			localItemObject.put("ConsultingID", ConsultingID);
		}
		return localItemObject;
	}

}
