/*
 * Parses the stand-kit detail reply, reading data.standKitDetailList into StandKitDetail items,
 * and serialises it back in the same nested shape. toJson uses the same keys that fromJson reads,
 * so an object read from JSON can be written out with status, data and its list intact.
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

@Table(name = "GetStandKitDetailResponse")
public class GetStandKitDetailResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    @Column(name = "standKitDetailList")
    public List<StandKitDetail> standKitDetailList;


    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        STATUS status1 = new STATUS();
        status1.fromJson(jsonObject.optJSONObject("status"));
        status = status1;

        // A missing data object or a missing array gives null, and the guarded loop then leaves an
        // empty list; e.g. two entries produce two details.
        JSONObject dataObject = jsonObject.optJSONObject("data");
        JSONArray standKitDetailListArray = dataObject == null ? null : dataObject.optJSONArray("standKitDetailList");
        standKitDetailList = new ArrayList<StandKitDetail>();
        for (int i = 0; standKitDetailListArray != null && i < standKitDetailListArray.length(); i++) {
            StandKitDetail standKitDetail = new StandKitDetail();
            standKitDetail.fromJson(standKitDetailListArray.optJSONObject(i));
            standKitDetailList.add(standKitDetail);
        }

    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        if (status != null) {
            localItemObject.put("status", status.toJson());
        }

        JSONArray standKitListArray = new JSONArray();
        // standKitDetailList must be non-null here, which holds after fromJson has run on a
        // non-null object; an empty list writes "standKitDetailList":[].
        for (int i = 0; i < standKitDetailList.size(); i++) {
            standKitListArray.put(standKitDetailList.get(i).toJson());
        }
        JSONObject dataJson = new JSONObject();
        dataJson.put("standKitDetailList", standKitListArray);
        localItemObject.put("data", dataJson);

        return localItemObject;
    }
}
