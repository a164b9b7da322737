/*
 * Parses two coupon groups, overLayList and singleList, from one JSON object, building a RED_BAG
 * for each array element through its own fromJson. Both lists are created in the constructor and
 * only appended to, so a second parse adds to what is there.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "RED_BAG_LIST")
public class RED_BAG_LIST extends Model {
    @Column(name = "overLayList")
    public ArrayList<RED_BAG> overLayList;
    @Column(name = "singleList")
    public ArrayList<RED_BAG> singleList;

    public RED_BAG_LIST() {
        overLayList = new ArrayList<RED_BAG>();
        singleList = new ArrayList<RED_BAG>();
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            JSONArray jsonArray = new JSONArray();
            RED_BAG item;
            JSONObject subItemObject;
            // optJSONArray yields null when the key is absent or not an array, and then the loop
            // is skipped and the list stays as it was.
            jsonArray = jsonObject.optJSONArray("overLayList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws JSONException on a non-object element, stopping the
                    // parse with earlier items already added.
                    subItemObject = jsonArray.getJSONObject(i);
                    item = new RED_BAG();
                    item.fromJson(subItemObject);
                    overLayList.add(item);
                }
            }
            jsonArray = new JSONArray();
            jsonArray = jsonObject.optJSONArray("singleList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    subItemObject = jsonArray.getJSONObject(i);
                    item = new RED_BAG();
                    item.fromJson(subItemObject);
                    singleList.add(item);
                }
            }
        }
    }
}
