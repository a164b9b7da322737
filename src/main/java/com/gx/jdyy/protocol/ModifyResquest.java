/*
 * Builds an address request body from a session and a set of string fields such as province, city,
 * district, postcode and coordinates; toJson nests the session through its own toJson and copies
 * each string under its field's exact name.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyResquest extends Model {
	public SESSION session;
	public String player;
	public String province;
	public String city;
	public String district;
	public String moblie;
	public String address;
	public String Longitude;
	public String Latitude;
	public String postcode;
	public String addressDefault;
	public String EnterAddress;
	public String addressid;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		// Every field is optional; a null field is left out, so a caller can send only the parts
		// it sets.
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
		// The key is spelled moblie, matching the field; changing the spelling changes the wire
		// format.
		if (moblie != null) {
			localItemObject.put("moblie", moblie);
		}
		if (address != null) {
			localItemObject.put("address", address);
		}
		// Longitude and Latitude are sent as strings, not numbers.
		if (Longitude != null) {
			localItemObject.put("Longitude", Longitude);
		}
		if (Latitude != null) {
			localItemObject.put("Latitude", Latitude);
		}
		if (postcode != null) {
			localItemObject.put("postcode", postcode);
		}
		if (addressDefault != null) {
			localItemObject.put("addressDefault", addressDefault);
		}
		if (EnterAddress != null) {
			localItemObject.put("EnterAddress", EnterAddress);
		}
		if (addressid != null) {
			localItemObject.put("addressid", addressid);
		}
		return localItemObject;
	}

}
