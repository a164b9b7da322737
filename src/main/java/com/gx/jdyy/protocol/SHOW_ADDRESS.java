/*
 * Holds an address record (postcode, name, address, mobile, area name, default flag) as strings
 * and maps it to and from JSON under the same six keys.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class SHOW_ADDRESS extends Model {
	@Column(name = "Postcode")
	public String Postcode;// 邮编
	@Column(name = "Player")
	public String Player;// 姓名
	@Column(name = "Address")
	public String Address;// 地址
	@Column(name = "Mobile")
	public String Mobile;// 手机
	@Column(name = "Arrareaname")
	public String Arrareaname;
	@Column(name = "AddressDefault")
	public String AddressDefault;

	@Override
	public void fromJson(JSONObject object) throws JSONException {
		// A null object leaves all fields as they were, and missing keys become "" through
		// optString.
		if (null != object) {
			Postcode = object.optString("Postcode");
			Player = object.optString("Player");
			Address = object.optString("Address");
			Mobile = object.optString("Mobile");
			Arrareaname = object.optString("Arrareaname");
			AddressDefault = object.optString("AddressDefault");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// A field that is still null when toJson runs is left out of the output, because
		// org.json's put removes the key when given a null value.
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("Postcode", this.Postcode);
		localItemObject.put("Player", this.Player);
		localItemObject.put("Address", this.Address);
		localItemObject.put("Mobile", this.Mobile);
		localItemObject.put("Arrareaname", this.Arrareaname);
		localItemObject.put("AddressDefault", this.AddressDefault);
		return localItemObject;
	}
}
