/*
 * Writes "session" only when it is set, and writes "orderId", which org.json drops when null; an
 * unset request therefore yields {}.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationRequest extends Model {
    public SESSION session;
    public String orderId;

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        if (session != null) {
            itemObject.put("session", session.toJson());
        }
        itemObject.put("orderId", orderId);

        return itemObject;
    }
}
