/*
 * Parses the inner-info list reply, where "data" is itself a JSON array rather than an object
 * wrapping one, into a status and a list of InnerInfo; toJson returns an empty object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInnerInfosResponse extends Model {
    public STATUS status;
    public List<InnerInfo> innerInfoList;


    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        STATUS status1 = new STATUS();
        status1.fromJson(jsonObject.optJSONObject("status"));
        status = status1;
        // optJSONArray returns null when "data" is missing or is not an array, and the loop then
        // adds nothing; e.g. three elements yield three InnerInfo entries, and a non-object
        // element is parsed from null.
        JSONArray dataJson = jsonObject.optJSONArray("data");
        innerInfoList = new ArrayList<InnerInfo>();
        for (int i = 0; dataJson != null && i < dataJson.length(); i++) {
            InnerInfo innerInfo = new InnerInfo();
            innerInfo.fromJson(dataJson.optJSONObject(i));
            innerInfoList.add(innerInfo);
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        return localItemObject;
    }

}
