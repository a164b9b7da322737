/*
 * Builds the JSON body for adding an address. It carries the session, recipient, contact number,
 * province, city, district, street address, coordinates, postcode, default flag and EnterAddress.
 * Each field is written only when it is not null, so the server receives just the parts the caller
 * set.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAdressRequest extends Model{

	public SESSION session;// 认证信息
	public String player;// 收件人
	public String moblie;// 联系方式
	public String province;//省
	public String city;//市
	public String district;//区
	public String address;// 地址
	public String Longitude;//经纬度
	public String Latitude;
	public String postcode;//邮编
	public String addressDefault;//是否添加为默认地址
	public String EnterAddress;
	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		if (player != null) {
			localItemObject.put("player", player);
		}
		if (province != null) {
			localItemObject.put("province", province);
		}
		if (city != null) {
			localItemObject.put("city", city);
		}
		
		if (district != null) {
			localItemObject.put("district", district);
		}
		
		// The contact number is sent under the key moblie, the same spelling as the field.
		if (moblie != null) {
			localItemObject.put("moblie", moblie);
		}
		if (address != null) {
			localItemObject.put("address", address);
		}
		if (Longitude != null) {
			localItemObject.put("Longitude", Longitude);
		}
		if (Latitude != null) {
			localItemObject.put("Latitude", Latitude);
		}
		if (postcode != null) {
			localItemObject.put("postcode", postcode);
		}
		// addressDefault is a string, so the default choice is sent as whatever text is stored in
		// it.
		if (addressDefault!= null) {
			localItemObject.put("addressDefault", addressDefault);
		}
		if (EnterAddress != null) {
			localItemObject.put("EnterAddress", EnterAddress);
		}

		return localItemObject;
	}
}
