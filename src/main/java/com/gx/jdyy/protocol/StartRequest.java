/*
 * Builds a request body with province, city, county and name; org.json drops any key whose value
 * is null, so an unset field is simply absent.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class StartRequest extends Model{

	public String province;
	public String city;
	public String county;
	public String name;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("province", province);
		json.put("city", city);
		json.put("county", county);
		json.put("name", name);
		return json;
	}

}
