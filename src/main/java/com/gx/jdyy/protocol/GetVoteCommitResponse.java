/*
 * Parses the vote-commit reply into a status and a list of VOTE items from the "data" array.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVoteCommitResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    /**
     * The list starts empty and fromJson appends to it, so parsing twice into one instance keeps
     * the earlier items.
     */
    @Column(name = "data")
    public ArrayList<VOTE> data = new ArrayList<VOTE>();


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status1 = new STATUS();
            status1.fromJson(jsonObject.optJSONObject("status"));
            status = status1;

            JSONArray jsonArray = new JSONArray();
            jsonArray = jsonObject.optJSONArray("data");

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws JSONException if an element is not an object, so one
                    // bad entry aborts the parse after earlier items have been added.
                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                    VOTE tmp = new VOTE();
                    tmp.fromJson(jsonItem);
                    data.add(tmp);
                }
            }
        }
    }
}
