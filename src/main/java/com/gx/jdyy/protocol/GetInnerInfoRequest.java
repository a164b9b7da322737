/*
 * Builds the request body for one inner-info item: the session under "Session" and the id under
 * "InnerInfoId".
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInnerInfoRequest extends Model {
    public SESSION session;
    public String InnerInfoId;


    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // session must be set before this call, because it is dereferenced without a check.
        localItemObject.put("Session", session.toJson());
        localItemObject.put("InnerInfoId", InnerInfoId);

        return localItemObject;
    }

}
