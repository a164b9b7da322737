/*
 * Parses the RSS reply into a status and a list of Rss items read straight from the "data" array;
 * toJson writes back only the status, not the list.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "AddToCartResponse")
public class GetRssResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    @Column(name = "rssList")
    public List<Rss> rssList;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null reply leaves both fields as they were, so rssList may remain null.
        if (jsonObject == null) {
            return;
        }
        STATUS status1 = new STATUS();
        status1.fromJson(jsonObject.optJSONObject("status"));
        status = status1;


        // A missing or non-array "data" gives null and an empty list. Each element is read with
        // optJSONObject, so a non-object entry yields an Rss filled from null.
        JSONArray rssArray = jsonObject.optJSONArray("data");
        rssList = new ArrayList<Rss>();
        for (int i = 0; rssArray != null && i < rssArray.length(); i++) {
            Rss rss = new Rss();
            rss.fromJson(rssArray.optJSONObject(i));
            rssList.add(rss);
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
