/*
 * Builds the query for coupon share status, adding the session JSON and each of lastid, url and
 * couponNumber only when that value is non-null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询优惠券分享（到账）
 */
public class BonusShareRequest extends Model {
	public SESSION session; // session（sessionid,userid）
	public String lastid; // 最后一条数据id
	public String url; // 分享url
	public String couponNumber; // 分享优惠券编号

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		// These explicit null checks give the same body as org.json's removal of null values: an
		// unset value leaves its key out entirely.
		if (lastid != null) {
			localItemObject.put("lastid", lastid);
		}
		if (url != null) {
			localItemObject.put("url", url);
		}
		if (couponNumber != null) {
			localItemObject.put("couponNumber", couponNumber);
		}

		return localItemObject;

	}
}
