/*
 * Serializes a comment request as one JSON object. The session goes under lowercase "session" and
 * only when it is set. The IDs, ip and storeInt follow, then a "proCommentList" array of each
 * ProComment's toJson output in list order.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationCommentRequest extends Model {
    public SESSION session;
    public String orderId;
    public String storeId;
    public int storeInt;
    public String ip;
    public ArrayList<ProComment> proCommentList = new ArrayList<ProComment>();

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();
        JSONArray jsonObject = new JSONArray();

        if (session != null) {
            itemObject.put("session", session.toJson());

        }
        itemObject.put("orderId", orderId);
        itemObject.put("storeId", storeId);
        // storeInt is an int, so it is always written, as 0 when unset, while null string fields
        // are dropped by org.json.
        itemObject.put("storeInt", storeInt);
        itemObject.put("ip", ip);

        // The list is non-null by default, so "proCommentList" is written even when empty, as [].
        // Two entries, for example, give a two-element array.
        if (proCommentList != null) {

            for (int i = 0; i < proCommentList.size(); i++) {
                ProComment orderBetContent = proCommentList.get(i);

                JSONObject itemObject2 = new JSONObject();

                itemObject2 = orderBetContent.toJson();
                jsonObject.put(itemObject2);
            }

            itemObject.put("proCommentList", jsonObject);

            return itemObject;


        } else {
            return itemObject;
        }
    }
}
