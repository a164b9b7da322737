/*
 * Parses the jibing message reply into a status and one JIBING1 built from the "data" object;
 * toJson returns an empty object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJibingMsgResponse extends Model {
    public STATUS status;
    public JIBING1 data;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        STATUS status1 = new STATUS();
        status1.fromJson(jsonObject.optJSONObject("status"));
        status = status1;

        //fill in the data
        JIBING1 tmp = new JIBING1();
        // The value is parsed into a local and assigned afterwards. A missing "data" key still
        // yields a JIBING1, filled from null.
        tmp.fromJson(jsonObject.optJSONObject("data"));
        data = tmp;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        return localItemObject;
    }


}
