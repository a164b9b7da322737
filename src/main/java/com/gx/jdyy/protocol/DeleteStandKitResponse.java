/*
 * Reads and writes one STATUS under "status". A null input to fromJson keeps the existing status.
 * toJson leaves out the key while status is null, which gives {} for a fresh instance.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "DeleteStandKitResponse")
public class DeleteStandKitResponse extends Model {
    @Column(name = "status")
    public STATUS status;

    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            STATUS status = new STATUS();
            status.fromJson(object.optJSONObject("status"));
            this.status = status;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        if (status != null) {
            itemObject.put("status", status.toJson());
        }

        return itemObject;
    }

}
