/*
 * Reads and writes the reply to a cart removal, which carries only a status block. For non-null
 * input fromJson installs a new STATUS even when status is missing, and toJson omits the key when
 * status is null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveShopcarResponse extends Model {
    @Column(name = "status")
    public STATUS status;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;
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
