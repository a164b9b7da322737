/*
 * Builds the store detail request from the session, under lowercase "session", and the store id.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStoreDetailRequest extends Model {

    public SESSION session;
    public String storeid;

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // Null fields are left out, so an empty object is valid output.
        if (session != null) {
            localItemObject.put("session", session.toJson());
        }

        if (storeid != null) {
            localItemObject.put("storeid", storeid);
        }
        return localItemObject;
    }
}
