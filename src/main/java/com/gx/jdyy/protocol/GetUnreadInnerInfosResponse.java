package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUnreadInnerInfosResponse extends Model {
    public STATUS status;
    public int size;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        STATUS status1 = new STATUS();
        status1.fromJson(jsonObject.optJSONObject("status"));
        status = status1;
        // "Size" sits inside the "data" object. optInt yields 0 when the key is missing or not
        // numeric, and a reply without "data" gives 0 too.
        JSONObject data = jsonObject.optJSONObject("data");
        size = data == null ? 0 : data.optInt("Size");
    }

    /**
     * This always returns an empty object.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        return localItemObject;
    }

}
