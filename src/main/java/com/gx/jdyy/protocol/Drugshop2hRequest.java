/*
 * Serializes the seven text fields into one object, each under its own name. They are put without
 * checks, so org.json drops any null field instead of writing it, and a fresh instance yields {}.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 2公里药店
 */
public class Drugshop2hRequest extends Model {
    public String city;
    public String district;
    public String districtId;
    public String Longitude;
    public String Latitude;
    public String shopName;

    public String page;

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();
        itemObject.put("shopName", shopName);
        itemObject.put("Latitude", Latitude);
        itemObject.put("Longitude", Longitude);
        itemObject.put("districtId", districtId);
        itemObject.put("city", city);
        itemObject.put("district", district);
        itemObject.put("page", page);
        return itemObject;
    }

}
