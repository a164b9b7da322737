/*
 * Builds the vote list request, writing the session under lowercase "session" only when it is
 * non-null, so an unset session gives an empty object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVoteRequest extends Model {
    public SESSION session;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (session != null) {
            localItemObject.put("session", session.toJson());
        }
        return localItemObject;
    }
}
