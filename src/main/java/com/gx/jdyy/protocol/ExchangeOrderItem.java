/*
 * Holds one exchanged product line as text fields. fromJson fills each field from the key of the
 * same name, using "" for a missing key. toJson returns an empty object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeOrderItem extends Model {
    //订单条目id
    public String ExchangeOrderItemID;
    //产品名称
    public String ProductName;
    //兑换积分
    public String Integral;
    //数量
    public String Count;
    //产品图片
    public String ProductPic;
    //规格
    public String Specification;

    @Override
    public void fromJson(JSONObject object) throws JSONException {
        // A null object leaves every field as it was, which is null on a fresh instance.
        if (object != null) {
            ExchangeOrderItemID = object.optString("ExchangeOrderItemID");
            ProductName = object.optString("ProductName");
            Integral = object.optString("Integral");
            Count = object.optString("Count");
            ProductPic = object.optString("ProductPic");
            Specification = object.optString("Specification");
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();
        return itemObject;
    }
}
