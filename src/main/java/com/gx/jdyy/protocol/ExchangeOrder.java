/*
 * Parses an order record made of text fields plus a list of ExchangeOrderItem entries. fromJson
 * copies each field from the key of the same name, and reads the list from "orderItems". toJson
 * returns an empty object, so this class only reads JSON.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换订单
 */
public class ExchangeOrder extends Model {
    //订单ID
    public String ExchangeOrderID;
    //单号
    public String Billid;
    //付款时间
    public String Paytime;
    //订单状态
    public String orderStatus;
    /**
     * 订单来源
     */
    public String OrderSource;
    /**
     * 收货人
     */
    public String Player;
    /**
     * 收货人电话
     */
    public String Mobile;
    /**
     * 收货人地址
     */
    public String address;
    /**
     * 订单备注
     */
    public String Remark;
    /**
     * <br>兑换积分
     */
    public String ExchangeIntegral;
    /**
     * <br>兑换订单条目
     */
    public List<ExchangeOrderItem> exchangeOrderItems;


    @Override
    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            ExchangeOrderID = object.optString("ExchangeOrderID");
            Billid = object.optString("Billid");
            Paytime = object.optString("Paytime");
            ExchangeIntegral = object.optString("ExchangeIntegral");
            OrderSource = object.optString("OrderSource");
            Player = object.optString("Player");
            Mobile = object.optString("Mobile");
            Remark = object.optString("Remark");
            address = object.optString("address");
            orderStatus = object.optString("orderStatus");
            // A new list is made on every non-null call, so parsing again replaces the items
            // instead of adding to them. The list is null until the first such call.
            exchangeOrderItems = new ArrayList<>();
            // A missing or non-array "orderItems" leaves the list empty rather than null.
            JSONArray array = object.optJSONArray("orderItems");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    ExchangeOrderItem exchangeOrderItem = new ExchangeOrderItem();
                    // getJSONObject throws JSONException for an element that is not an object, and
                    // the items read before it stay in the list.
                    exchangeOrderItem.fromJson(array.getJSONObject(i));
                    exchangeOrderItems.add(exchangeOrderItem);
                }
            }
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();


        return itemObject;
    }
}
