/*
 * Builds the request for one stand kit by id: the session under "Session" and standKitID under
 * "StandKitID".
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStandKitByIdRequest extends Model {
    public SESSION session;
    public String standKitID;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // session must be non-null here; with org.json, a null standKitID makes put leave its key
        // out.
        localItemObject.put("Session", session.toJson());
        localItemObject.put("StandKitID", standKitID);

        return localItemObject;
    }

}
