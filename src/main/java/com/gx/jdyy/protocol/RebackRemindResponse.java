/*
 * Reads the reply to saving a medication reminder: a status block plus the reminder id from the
 * data object. toJson writes back only the status.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "RebackRemindResponse")
public class RebackRemindResponse extends Model {
    @Column(name = "status")
    public STATUS status;

    public String medicationRemindID;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;
            JSONObject data = jsonObject.optJSONObject("data");
            // A missing or non-object data leaves medicationRemindID as an empty string rather
            // than null.
            medicationRemindID = data != null ? data.optString("medicationRemindID") : "";
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (status != null) {
            localItemObject.put("status", status.toJson());
        }
        return localItemObject;
    }
}
