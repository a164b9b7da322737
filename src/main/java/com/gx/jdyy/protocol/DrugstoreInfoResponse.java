/*
 * Carries a STATUS and one DrugstoreInfo, where "data" is a JSON array on the wire. toJson wraps
 * data as a one-element array and fromJson reads back only element 0, so the two methods match
 * each other.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugstoreInfoResponse extends Model {
    public STATUS status;
    public DrugstoreInfo data;

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        if (status != null) {
            itemObject.put("status", status.toJson());
        }
        if (data != null) {
            JSONArray datas = new JSONArray();
            datas.put(data.toJson());
            itemObject.put("data", datas);
        }
        return itemObject;
    }

    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            STATUS status = new STATUS();
            status.fromJson(object.optJSONObject("status"));
            this.status = status;

            JSONArray datas = new JSONArray();
            datas = object.optJSONArray("data");
            // data is replaced even when the array is missing or empty, which leaves a
            // DrugstoreInfo with default fields. Its toJson then writes {}, because tel and pic
            // are null.
            data = new DrugstoreInfo();
            if (datas != null && datas.length() > 0) {
                data.fromJson(datas.getJSONObject(0));
            }
        }
    }
}
