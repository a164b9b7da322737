/*
 * Parses the store detail reply into a status and one STORE_DETAIL read from the "data" object;
 * toJson returns an empty object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStoreDetailResponse extends Model {
    public STATUS status;
    public STORE_DETAIL store_detail;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        STATUS status1 = new STATUS();
        status1.fromJson(jsonObject.optJSONObject("status"));
        status = status1;

        //fill in the data
        STORE_DETAIL tmp = new STORE_DETAIL();
        // A STORE_DETAIL is built even if "data" is absent, filled from null, and it is assigned
        // only after its fromJson returns.
        tmp.fromJson(jsonObject.optJSONObject("data"));
        store_detail = tmp;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        return localItemObject;
    }

}
