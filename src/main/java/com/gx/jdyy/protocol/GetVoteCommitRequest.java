/*
 * Builds the vote-commit request from the session and a ShowId.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVoteCommitRequest extends Model {
    public SESSION session;
    public String ShowId;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // Each field is written only when non-null, so a missing value drops its key instead of
        // failing; the session goes under lowercase "session".
        if (session != null) {
            localItemObject.put("session", session.toJson());
        }
        if (ShowId != null) {
            localItemObject.put("ShowId", ShowId);
        }
        return localItemObject;
    }
}
