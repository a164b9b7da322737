/*
 * Builds the depreciate-info request body, which carries only the session, and can also fill that
 * session back in from JSON.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDepreciateInfoRequest extends Model {
    @Column(name = "session")
    public SESSION session;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves session untouched; otherwise the nested object under lowercase
        // "session" is parsed, while toJson writes it under "Session".
        if (jsonObject != null) {
            SESSION session1 = new SESSION();
            session1.fromJson(jsonObject.optJSONObject("session"));
            session = session1;
        }
    }


    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (session != null) {
            localItemObject.put("Session", session.toJson());
        }
        return localItemObject;
    }
}
