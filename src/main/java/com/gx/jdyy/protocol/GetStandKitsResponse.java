/*
 * Parses the stand-kit list reply from data.standKitList into STANDKIT items, and writes it back
 * in the same nested shape together with status. The list is annotated as a column alongside
 * status, and toJson uses the same keys that fromJson reads.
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

@Table(name = "GetStandKitsResponse")
public class GetStandKitsResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    @Column(name = "standKitList")
    public List<STANDKIT> standKitList;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        STATUS status1 = new STATUS();
        status1.fromJson(jsonObject.optJSONObject("status"));
        status = status1;

        // A missing data object short-circuits to a null array, and the loop guard then yields an
        // empty list; e.g. data {standKitList:[{},{},{}]} gives three kits.
        JSONObject dataObject = jsonObject.optJSONObject("data");
        JSONArray standKitListArray = dataObject == null ? null : dataObject.optJSONArray("standKitList");
        standKitList = new ArrayList<STANDKIT>();
        for (int i = 0; standKitListArray != null && i < standKitListArray.length(); i++) {
            STANDKIT standKit = new STANDKIT();
            standKit.fromJson(standKitListArray.optJSONObject(i));
            standKitList.add(standKit);
        }

    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        if (status != null) {
            localItemObject.put("status", status.toJson());
        }

        JSONArray standKitListArray = new JSONArray();
        // standKitList must already exist, as it does after fromJson with a non-null object; each
        // kit is serialised by its own toJson in list order.
        for (int i = 0; i < standKitList.size(); i++) {
            standKitListArray.put(standKitList.get(i).toJson());
        }
        JSONObject dataJson = new JSONObject();
        dataJson.put("standKitList", standKitListArray);
        localItemObject.put("data", dataJson);

        return localItemObject;
    }
}
