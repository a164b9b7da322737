/*
 * Holds one address as a Serializable Model with eleven string fields mapped to columns of the
 * same names. fromJson and toJson use those column names as JSON keys, so an object written by
 * toJson can be read back field for field. The exception is that a field that was null comes back
 * as an empty string.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ADDRESS_SETTLEMENT extends Model implements Serializable{

	/**
	 * Fixed at 1, so serialized instances can still be read after edits that keep the field layout
	 * compatible. A mismatched value would make deserialization fail.
	 */
	private static final long serialVersionUID = 1L;

	@Column(name="addressid")
	public String addressid;
	@Column(name="Player")
	public String Player;
	@Column(name="Address")
	public String Address;
	@Column(name="Mobile")
	public String Mobile;
	@Column(name="AddressDefault")
	public String AddressDefault;
	@Column(name="Province")
	public String Province;
	@Column(name="City")
	public String City;
	@Column(name="AreaName")
	public String AreaName;
	@Column(name="EnterAddress")
	public String EnterAddress;
	@Column(name="Longitude")
	public String Longitude;
	@Column(name="Latitude")
	public String Latitude;


	/**
	 * Ignores a null object. Otherwise each field is replaced, and a missing key becomes an empty
	 * string rather than null.
	 */
	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			addressid = json.optString("addressid");
			Player = json.optString("Player");
			Address = json.optString("Address");
			Mobile = json.optString("Mobile");
			AddressDefault = json.optString("AddressDefault");
			Province = json.optString("Province");
			City = json.optString("City");
			AreaName = json.optString("AreaName");
			EnterAddress = json.optString("EnterAddress");
			Longitude = json.optString("Longitude");
			Latitude = json.optString("Latitude");

		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		// Fields are put without null checks. org.json drops a key whose value is null, so unset
		// fields are absent from the output, while empty strings are kept.
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("addressid",addressid);
		localItemObject.put("Player", Player);
		localItemObject.put("Address", Address);
		localItemObject.put("Mobile", Mobile);
		localItemObject.put("AddressDefault", AddressDefault);
		localItemObject.put("Province", Province);
		localItemObject.put("City", City);
		localItemObject.put("AreaName", AreaName);
		localItemObject.put("EnterAddress", EnterAddress);
		localItemObject.put("Longitude", Longitude);
		localItemObject.put("Latitude", Latitude); 
		return localItemObject;
	}

}
