/*
 * Sends only the session, under "Session"; session must be non-null before toJson is called.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyInnerInfosRequest extends Model {
    public SESSION session;

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        itemObject.put("Session", session.toJson() );

        return itemObject;
    }
}
