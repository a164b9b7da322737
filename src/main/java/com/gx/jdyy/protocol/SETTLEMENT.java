/*
 * Wraps one cart code, scid, read from and written to JSON under the same key and mapped to the
 * SETTLEMENT table. A missing scid parses to an empty string, and a null scid is left out of the
 * output.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SETTLEMENT")
public class SETTLEMENT extends Model {
    @Column(name = "scid")
    public String scid;    //购物车code

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.scid = jsonObject.optString("scid");
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("scid", scid);
        return localItemObject;
    }
}
