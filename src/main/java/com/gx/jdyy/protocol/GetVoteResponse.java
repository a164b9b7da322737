/*
 * Parses the vote list reply into the "voted" string, the status and the VOTE items from the
 * "data" array, which are appended to a list created with the instance.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVoteResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    @Column(name = "data")
    public ArrayList<VOTE> data = new ArrayList<VOTE>();
    @Column(name = "voted")
    public String voted;


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // optString yields an empty string, not null, when "voted" is absent.
            voted = jsonObject.optString("voted");

            STATUS status1 = new STATUS();
            status1.fromJson(jsonObject.optJSONObject("status"));
            status = status1;

            JSONArray jsonArray = new JSONArray();
            jsonArray = jsonObject.optJSONArray("data");

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws on a non-object element, which ends the parse with
                    // earlier items already added; a second fromJson on the same instance appends
                    // again.
                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                    VOTE tmp = new VOTE();
                    tmp.fromJson(jsonItem);
                    data.add(tmp);
                }
            }
        }
    }
}
