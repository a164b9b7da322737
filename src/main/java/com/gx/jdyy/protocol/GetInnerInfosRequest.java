/*
 * Builds the paged inner-info list request: the session under "Session" and the page number under
 * "WhichPage".
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInnerInfosRequest extends Model {
    public SESSION session;
    public int WhichPage;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("Session", session.toJson());
        // WhichPage is an int, so an unset field is written as 0.
        localItemObject.put("WhichPage", WhichPage);

        return localItemObject;
    }


}
