/*
 * Carries a minimum and a maximum price as whole numbers, read by fromJson and written by toJson
 * under identical keys.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class PRICE_RANGE extends Model {
    // 价格范围开始值
    @Column(name = "price_min")
    public int price_min;

    // 价格范围结束值
    @Column(name = "price_max")
    public int price_max;

    /**
     * A missing or non-numeric key gives 0, so an absent bound reads as 0 rather than as unset.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        this.price_min = json.optInt("price_min");
        this.price_max = json.optInt("price_max");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("price_min", this.price_min);
        obj.put("price_max", this.price_max);

        return obj;
    }
}
