/*
 * Holds a STATUS that fromJson always replaces with one built from the "status" object, and that
 * toJson writes back only when it is non-null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteNoticeCollectResponse extends Model{
    @Column(name = "status")
    public STATUS status;

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        if (status != null) {
            itemObject.put("status", status.toJson());
        }

        return itemObject;
    }

    /**
     * object must not be null, because optJSONObject is called on it directly with no guard.
     */
    public void fromJson(JSONObject object) throws JSONException {
        STATUS status = new STATUS();
        status.fromJson(object.optJSONObject("status"));
        this.status = status;
    }
}
