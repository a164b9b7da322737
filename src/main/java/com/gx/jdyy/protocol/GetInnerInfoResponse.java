/*
 * Parses a single inner-info reply into a status from "status" and one InnerInfo filled from the
 * "data" object; toJson returns an empty object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInnerInfoResponse extends Model {
    public STATUS status;
    public InnerInfo innerInfo;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        STATUS status1 = new STATUS();
        status1.fromJson(jsonObject.optJSONObject("status"));
        status = status1;

        JSONObject dataJson = jsonObject.optJSONObject("data");
        // An InnerInfo is created even when "data" is absent, and in that case it is filled from
        // null.
        innerInfo = new InnerInfo();
        innerInfo.fromJson(dataJson);

    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        return localItemObject;
    }


}
