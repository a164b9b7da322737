/*
 * Pairs a quantity with a price, both strings, mapped to and from JSON under the keys quantity and
 * price.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "LADDER_PRICE_SETTLEMENT")
public class LADDER_PRICE_SETTLEMENT extends Model {
    @Column(name = "quantity")
    public String quantity;
    @Column(name = "price")
    public String price;


    /**
     * With no explicit constructor, the implicit one calls Model's no-argument constructor. A
     * missing key is read as an empty string.
     */
    @Override
    public void fromJson(JSONObject itemObject) throws JSONException {
        if (itemObject != null) {
            quantity = itemObject.optString("quantity");
            price = itemObject.optString("price");
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("quantity",quantity);
        localItemObject.put("price",price);
        return localItemObject;
    }
}
