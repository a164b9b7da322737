/*
 * Parses the single stand-kit reply into a status and one STANDKIT built from the "data" object;
 * toJson writes back only the status.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GetStandKitByIdResponse")
public class GetStandKitByIdResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    public STANDKIT standkit;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null reply leaves status and standkit unchanged.
        if (jsonObject == null) {
            return;
        }
        STATUS status1 = new STATUS();
        status1.fromJson(jsonObject.optJSONObject("status"));
        status = status1;

        // A STANDKIT is created even without a "data" key and is filled from null, so standkit is
        // non-null after any non-null reply.
        STANDKIT standkit1 = new STANDKIT();
        standkit1.fromJson(jsonObject.optJSONObject("data"));
        standkit = standkit1;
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
