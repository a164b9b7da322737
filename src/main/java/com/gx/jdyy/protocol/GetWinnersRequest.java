/*
 * Builds the winners request from the session and a prizeId, putting each only when non-null; the
 * session uses the lowercase key "session".
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWinnersRequest extends Model {
    public SESSION session;
    public String prizeId;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (session != null) {
            localItemObject.put("session", session.toJson());
        }
        if (prizeId != null) {
            localItemObject.put("prizeId", prizeId);
        }
        return localItemObject;
    }
}
