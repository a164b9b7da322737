/*
 * Serializes a session under "Session" and a list of IDs as the "StandKitDetailIDList" string
 * array, keeping list order.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteProdutFromStandKitDetailRequest extends Model{
    public SESSION session;
    public List<String> standKitDetailIDList;

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        // Both session and standKitDetailIDList must be set before toJson is called, as neither is
        // null-checked; an empty list gives [].
        itemObject.put("Session", session.toJson());
        JSONArray consultRecordArray = new JSONArray();
        for (int i = 0; i < standKitDetailIDList.size(); i++) {
            String id = standKitDetailIDList.get(i);
            consultRecordArray.put(id);
        }

        itemObject.put("StandKitDetailIDList", consultRecordArray);


        return itemObject;
    }
}
