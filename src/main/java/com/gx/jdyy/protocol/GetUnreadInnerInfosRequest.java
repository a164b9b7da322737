/*
 * Builds the request for unread inner-info items. It carries only the session under "Session",
 * which must be set before toJson.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUnreadInnerInfosRequest extends Model {
    public SESSION session;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("Session", session.toJson());

        return localItemObject;
    }


}
