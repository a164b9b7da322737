/*
 * Builds a lottery request whose only content is the current session.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralLotteryRequest extends Model {
    public IntegralLotteryRequest() {
        super();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // The session comes from SESSION.getInstance() rather than from a field. It goes under
        // "Session" with a capital S, unlike the lowercase "session" used by the other requests.
        localItemObject.put("Session", SESSION.getInstance().toJson());
        return localItemObject;
    }
}
