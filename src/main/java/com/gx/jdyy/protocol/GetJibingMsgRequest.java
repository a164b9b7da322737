/*
 * Builds the request for one jibingId's message; the id is the only field.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJibingMsgRequest extends Model {

    public String jibingId;

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // A null jibingId gives an empty object instead of a null value.
        if (jibingId != null) {
            localItemObject.put("jibingId", jibingId);
        }

        return localItemObject;
    }

}
