/*
 * Builds a request carrying only the shared SESSION instance, nested under the capitalised key
 * "Session".
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindRequest extends Model {

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("Session", SESSION.getInstance().toJson());
        return localItemObject;
    }

}
