/*
 * Parses a reminder list reply: a status block and a data array whose elements each become a
 * Remind through Remind.fromJson. toJson writes back only the status.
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

@Table(name = "CaptureResponse")
public class RemindResponse extends Model {
    @Column(name = "remindList")
    public List<Remind> remindList;
    @Column(name = "status")
    public STATUS status;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;

            JSONArray dataArray = jsonObject.optJSONArray("data");
            remindList = new ArrayList<>();
            // The null check in the loop condition makes a missing data array yield an empty list;
            // a non-object element gives null from optJSONObject, which Remind.fromJson ignores,
            // so a blank Remind is still added.
            for (int i=0;dataArray!=null&&i<dataArray.length();i++) {
                Remind remind = new Remind();
                remind.fromJson(dataArray.optJSONObject(i));
                remindList.add(remind);
            }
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
