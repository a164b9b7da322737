/*
 * Builds a request body whose only content is the session, nested under "session"; with no session
 * set the body is an empty JSON object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequest extends Model {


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
