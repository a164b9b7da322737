/*
 * Builds the home request from the business circle id, city and district. With org.json, a null
 * value makes put remove that key, so unset fields are simply absent from the output.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeRequest extends Model {
    public String BusinessCircleId;
    public String city;
    public String district;


    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("BusinessCircleId", BusinessCircleId);
        localItemObject.put("city", city);
        localItemObject.put("district", district);

        return localItemObject;
    }

}
