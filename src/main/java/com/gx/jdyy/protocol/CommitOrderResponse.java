/*
 * Parses an order-submission reply into a STATUS, the payment id, bill number, Btotal and a list
 * of COMMIT_ORDER_ITEM from the "data" array, and can write the same shape back. toJson always
 * emits a "data" array, which is empty when there are no items.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单响应包
 */
@Table(name = "CommitOrderResponse")
public class CommitOrderResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    @Column(name = "OrderPaymentId")
    public String OrderPaymentId;
    @Column(name = "BillNum")
    public String BillNum;
    @Column(name = "Btotal")
    public String Btotal;
    @Column(name = "data")
    public ArrayList<COMMIT_ORDER_ITEM> data = new ArrayList<COMMIT_ORDER_ITEM>();

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            STATUS value = new STATUS();
            value.fromJson(json.optJSONObject("status"));
            status = value;

            // optString turns a missing key into an empty string, so these three are never null
            // after a parse and always appear in toJson.
            OrderPaymentId = json.optString("OrderPaymentId");
            BillNum = json.optString("BillNum");
            Btotal = json.optString("Btotal");

            new JSONArray();
            JSONArray subItemArray = json.optJSONArray("data");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws when an element is not an object; items parsed before
                    // that element stay in data.
                    JSONObject subItemObject = (JSONObject) subItemArray.getJSONObject(i);
                    COMMIT_ORDER_ITEM subItem = new COMMIT_ORDER_ITEM();
                    subItem.fromJson(subItemObject);
                    data.add(subItem);
                }
            }
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();
        if (status != null) {
            localItemObject.put("status", status.toJson());
        }

        localItemObject.put("OrderPaymentId", OrderPaymentId);
        localItemObject.put("BillNum", BillNum);
        localItemObject.put("Btotal", Btotal);

        // Example: two parsed items give "data": [item0, item1] in that order, and zero items give
        // "data": [].
        for (int i = 0; i < data.size(); i++) {
            COMMIT_ORDER_ITEM itemData = data.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("data", itemJSONArray);
        return localItemObject;
    }

}
