/*
 * Parses a product set entry (id, product and store ids, price and total price) together with its
 * member products, each decoded by SET_PRODUCT.fromJson. The member list is created in the
 * constructor and only appended to.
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

@Table(name = "SETITEMS")
public class SETITEMS extends Model {
    /**
     * The JSON key Id is stored in the _Id column.
     */
    @Column(name = "_Id")
    public String Id;
    @Column(name = "ProductID")
    public String ProductID;
    @Column(name = "StoreID")
    public String StoreID;
    @Column(name = "price")
    public String price;
    @Column(name = "totalPrice")
    public String totalPrice;
    @Column(name = "setProList")
    public List<SET_PRODUCT> setProList;

    public SETITEMS() {
        setProList = new ArrayList<SET_PRODUCT>();
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // Missing scalar keys become empty strings, and a missing setProList leaves the list
            // as it was; a non-object member makes getJSONObject throw, stopping the parse after
            // the members already added.
            this.Id = jsonObject.optString("Id");
            this.ProductID = jsonObject.optString("ProductID");
            this.StoreID = jsonObject.optString("StoreID");
            this.price = jsonObject.optString("price");
            this.totalPrice = jsonObject.optString("totalPrice");
            JSONArray arrayPro = jsonObject.optJSONArray("setProList");
            if (arrayPro != null) {
                for (int i = 0; i < arrayPro.length(); i++) {
                    SET_PRODUCT itemPro = new SET_PRODUCT();
                    JSONObject obj = arrayPro.getJSONObject(i);
                    itemPro.fromJson(obj);
                    setProList.add(itemPro);
                }
            }
        }
    }
}
