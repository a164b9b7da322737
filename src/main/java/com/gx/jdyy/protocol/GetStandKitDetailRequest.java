/*
 * Builds the stand-kit detail request: the session under "Session" and the kit id under
 * "StandKitID".
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStandKitDetailRequest extends Model {
    public SESSION session;
    public String standkitid;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // session must be set before this call, because it is dereferenced without a check.
        localItemObject.put("Session", session.toJson());
        localItemObject.put("StandKitID", standkitid);

        return localItemObject;
    }
}
