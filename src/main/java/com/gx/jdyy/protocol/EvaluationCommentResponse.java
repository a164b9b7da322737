/*
 * Parses a STATUS from "status" and the "data" text, which optString turns into "" when absent. A
 * null object leaves both fields unchanged.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationCommentResponse extends Model {
    public STATUS status;
    public String data;


    public void fromJson(JSONObject object) throws JSONException {

        if (object != null) {
            STATUS status = new STATUS();

            status.fromJson(object
                    .optJSONObject("status"));

            this.status = status;

            data = object.optString("data");

        }
    }
}
