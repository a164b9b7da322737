/*
 * Carries one product review (an overall score, a price score, an effect score and free text) tied
 * to a product, merchandise and order item. Only toJson is overridden, so here it is only written
 * out as a flat JSON object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ProComment extends Model {

    public String productId;
    public int proInt;    //总评分
    public String comment;
    public String merchandiseID;
    public String productOrderItemID;
    public int priceGrade;             //价格优惠打分
    public int curativeEffectGrade;   //疗效打分

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // The int scores are always sent, as 0 when unset, while null string fields are dropped by
        // JSONObject.put.
        localItemObject.put("productId", productId);
        localItemObject.put("proInt", proInt);
        localItemObject.put("comment", comment);
        localItemObject.put("merchandiseID", merchandiseID);
        localItemObject.put("productOrderItemID", productOrderItemID);
        localItemObject.put("priceGrade", priceGrade);
        localItemObject.put("curativeEffectGrade", curativeEffectGrade);
        return localItemObject;
    }
}
