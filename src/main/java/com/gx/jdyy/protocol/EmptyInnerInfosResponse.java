/*
 * Parses a STATUS from "status" when the object is non-null. toJson always returns an empty object
 * and never writes status, so a parsed response does not serialize back to its input.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyInnerInfosResponse extends Model {
    public STATUS status;

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        return itemObject;
    }
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            STATUS status = new STATUS();
            status.fromJson(object.optJSONObject("status"));
            this.status = status;
        }
    }
}
