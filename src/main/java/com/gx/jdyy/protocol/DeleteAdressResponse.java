/*
 * Converts a status and a text "data" value to and from JSON. fromJson always creates a STATUS,
 * and toJson writes "status" only when it is set.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAdressResponse extends Model{
    @Column(name = "status")
    public STATUS status;
    @Column(name = "data")
    public String data ;

    /**
     * object must not be null, because optJSONObject is called on it without a check.
     */
    public void fromJson(JSONObject object) throws JSONException {
        STATUS status = new STATUS();
        status.fromJson(object.optJSONObject("status"));
        this.status = status;
        // optString yields "" for a missing key, so data is non-null after fromJson. toJson omits
        // "data" only while data is null, because org.json removes a key that is put with null.
        this.data = object.optString("data");
    }
    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        if (status != null) {
            itemObject.put("status", status.toJson());
        }
        itemObject.put("data", data);

        return itemObject;
    }
}
