/*
 * Builds a request holding a luck draw id, a gift id and a gift name.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于请求奖品登记接口
 */
public class AddAwardRecordRequest extends Model{

	public String lotterGiftId;//奖品ID
	
	public String giftName;//奖品名称
	
	public Integer luckDrawId;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject=new JSONObject();
		// The session comes from SESSION.getInstance() rather than a field, and all keys start
		// with a capital letter. A null luckDrawId leaves its key out.
		localItemObject.put("Session", SESSION.getInstance().toJson());
		localItemObject.put("LuckDrawId", luckDrawId);
		localItemObject.put("LotterGiftId", lotterGiftId);
		localItemObject.put("GiftName", giftName);
		return localItemObject;
	}
}
