/*
 * Serializes location, district, paging, search and shipping fields into one JSON object, each
 * under its own field name. Every field is put without a check. org.json removes a key that is put
 * with null, so unset fields do not appear in the output.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 2公里药店
 *
 */
public class Drugshop2hByKewordsRequest extends Model {
    public String city;
    public String district;
    public String districtId;
    public String Longitude;
    public String Latitude;
    public String shopName;

    public String page;
    public String Shipping;

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();
        itemObject.put("shopName", shopName);
        itemObject.put("Latitude", Latitude);
        itemObject.put("Longitude", Longitude);
        itemObject.put("districtId", districtId);
        itemObject.put("city", city);
        itemObject.put("district", district);
        itemObject.put("page", page);
        itemObject.put("Shipping", Shipping);
        return itemObject;
    }

}
