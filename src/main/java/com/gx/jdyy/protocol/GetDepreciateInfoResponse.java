/*
 * Parses the depreciate-info reply into a status and a list of NoticeCollect items taken from
 * data.noticeCollectList. toJson writes back only the status.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDepreciateInfoResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    public List<NoticeCollect> ncList;


    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null reply leaves both fields untouched, so ncList stays null rather than empty.
        if (jsonObject == null) {
            return;
        }
        STATUS status1 = new STATUS();
        status1.fromJson(jsonObject.optJSONObject("status"));
        status = status1;
        JSONObject dataJson = jsonObject.optJSONObject("data");
        // If the data object or the array is missing, this gives null and the loop guard leaves an
        // empty list; e.g. data {noticeCollectList:[{},{}]} gives two items.
        JSONArray ncArrayJson = dataJson == null ? null : dataJson.optJSONArray("noticeCollectList");
        ncList = new ArrayList<NoticeCollect>();
        for (int i = 0; ncArrayJson != null && i < ncArrayJson.length(); i++) {
            NoticeCollect nc = new NoticeCollect();
            nc.fromJson(ncArrayJson.optJSONObject(i));
            ncList.add(nc);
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
