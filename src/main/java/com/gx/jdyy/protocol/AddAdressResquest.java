/*
 * Builds an address request body that carries province and city in a nested PROVINCE_CITY object,
 * plus an extra click string, next to the session, recipient, contact, address and postcode.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAdressResquest extends Model{

	public SESSION session;// 认证信息
	public String player;// 收件人
	public PROVINCE_CITY province_city;//省市
	public String address;// 地址
	public String moblie;// 联系方式
	public String postcode;//邮编
	public String click;
	
	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		if (player != null) {
			localItemObject.put("player", player);
		}
		if (moblie != null) {
			localItemObject.put("moblie", moblie);
		}
		// The nested object comes from PROVINCE_CITY.toJson and is sent under province_city. This
		// key, like every other one here, is skipped when its field is null.
		if (province_city != null) {
			localItemObject.put("province_city", province_city.toJson());
		}
		if (address != null) {
			localItemObject.put("address", address);
		}
		if (postcode != null) {
			localItemObject.put("postcode", postcode);
		}
		if (click != null) {
			localItemObject.put("click", click);
		}
		
		return localItemObject;
	}
}
