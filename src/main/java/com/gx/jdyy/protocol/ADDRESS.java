/*
 * Holds one entry of a user's delivery address list as a Model whose public string fields map to
 * columns of the ADDRESS table. fromJson fills the fields from a server JSON object, and toJson
 * builds a JSON object back from them, leaving out any field that is null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址列表SADDRESS_LIST中的Item
 *
 */
@Table(name = "ADDRESS")
public class ADDRESS extends Model {

	@Column(name = "Player")
	public String Player;// 收件人姓名
	@Column(name = "Address")
	public String Address;// 地址
	@Column(name = "Mobile")
	public String Mobile; // 联系方式
	@Column(name = "AddressDefault")
	public String AddressDefault;
	@Column(name = "Addressid")
	public String Addressid;
	@Column(name="Arrareaname")
	public String Arrareaname;
	@Column(name="province")
	public String province;
	@Column(name="city")
	public String city;
	@Column(name="areaname")
	public String areaname;
	@Column(name="Longitude")
	public String Longitude;
	@Column(name="Latitude")
	public String Latitude;
	@Column(name="EnterAddress")
	public String EnterAddress;
	@Column(name="postcode")
	public String postcode;
	/**
	 * Starts as "0". It has no Column annotation, and neither fromJson nor toJson reads or writes
	 * it.
	 */
	public String slect="0";

	/**
	 * Does nothing on a null object. Otherwise every field is overwritten with optString, which
	 * yields an empty string for a missing key, so after a call none of these fields is null.
	 */
	public void fromJson(JSONObject jsonobject) throws JSONException {
		if (jsonobject != null) {
			Player = jsonobject.optString("Player");
			Address = jsonobject.optString("Address");
			Mobile = jsonobject.optString("Mobile");
			Addressid = jsonobject.optString("Addressid");
			AddressDefault = jsonobject.optString("AddressDefault");
			Arrareaname=jsonobject.optString("Arrareaname");
			province=jsonobject.optString("province");
			city=jsonobject.optString("city");
			areaname=jsonobject.optString("areaname");
			Longitude=jsonobject.optString("Longitude");
			Latitude=jsonobject.optString("Latitude");
			EnterAddress =jsonobject.optString("EnterAddress");
			postcode=jsonobject.optString("Postcode");
		}
	}

	/**
	 * Every key is guarded by a null check. An object built by hand yields only the keys that were
	 * set, while one filled by fromJson writes these keys even when their values are empty
	 * strings.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (Player != null) {
			localItemObject.put("Player", Player);
		}
		if (Address != null) {
			localItemObject.put("Address", Address);
		}
		if (Mobile != null) {
			localItemObject.put("Mobile", Mobile);
		}
		
		if (Addressid != null) {
			localItemObject.put("Addressid", Addressid);
		}
		if (AddressDefault != null) {
			localItemObject.put("AddressDefault", AddressDefault);
		}
		if (province != null) {
			localItemObject.put("province", province);
		}
		if (city != null) {
			localItemObject.put("city", city);
		}
		if (areaname != null) {
			localItemObject.put("areaname", areaname);
		}
		if (Longitude != null) {
			localItemObject.put("Longitude", Longitude);
		}
		if (Latitude != null) {
			localItemObject.put("Latitude", Latitude);
		}
		return localItemObject;
	}

}
