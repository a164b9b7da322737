/*
 * Parses the winners reply into a status, a PRIZE from the top-level "prize" object and a list of
 * WINNER items from the "data" array.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWinnersResponse extends Model {

    @Column(name = "status")
    public STATUS status;
    @Column(name = "data")
    public ArrayList<WINNER> data = new ArrayList<WINNER>();
    @Column(name = "prize")
    public PRIZE prize;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status1 = new STATUS();
            status1.fromJson(jsonObject.optJSONObject("status"));
            status = status1;

            // prize sits beside data at the top level, not inside it, and a PRIZE is created even
            // when it is absent, filled from null.
            PRIZE prize1 = new PRIZE();
            prize1.fromJson(jsonObject.optJSONObject("prize"));
            prize = prize1;


            JSONArray jsonArray = new JSONArray();
            jsonArray = jsonObject.optJSONArray("data");

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws for a non-object element, stopping after earlier
                    // winners have been appended to the list created with the instance.
                    JSONObject jsonItem = jsonArray.getJSONObject(i);

                    WINNER winner = new WINNER();
                    winner.fromJson(jsonItem);
                    data.add(winner);
                }
            }
        }


    }

}
