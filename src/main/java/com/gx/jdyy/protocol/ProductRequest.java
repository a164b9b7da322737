/*
 * Builds the JSON body of a product lookup from ids, coordinates, place names, a limit and a phone
 * number, plus an optional nested session. Keys are spelled exactly like the fields, including the
 * capitalised Latitude and Longitude.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductRequest extends Model {
    public String productID;
    public String storeId;
    public String districtId;
    public String Latitude;
    public String Longitude;
    public String city;
    public String district;
    public SESSION session;
    public String limit;
    public String tel;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // Any string field still null is removed by JSONObject.put rather than sent, so only
        // filled-in keys reach the body.
        localItemObject.put("productID", productID);
        localItemObject.put("storeId", storeId);
        localItemObject.put("districtId", districtId);
        localItemObject.put("Latitude", Latitude);
        localItemObject.put("Longitude", Longitude);
        localItemObject.put("city", city);
        localItemObject.put("district", district);
        localItemObject.put("limit", limit);
        localItemObject.put("tel", tel);
        // The session goes in as its own nested object and is left out when unset.
        if (session != null) {
            localItemObject.put("session", session.toJson());
        }
        return localItemObject;
    }
}
