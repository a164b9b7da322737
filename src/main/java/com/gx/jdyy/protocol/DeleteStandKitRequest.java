/*
 * Writes "Session" from the session field, which must be non-null before toJson is called. It also
 * writes "StandKitID", which is omitted when null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteStandKitRequest extends Model{
    public SESSION session;
    public String standKitID;

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        itemObject.put("Session", session.toJson());
        itemObject.put("StandKitID", standKitID);

        return itemObject;
    }
}
