/*
 * Represents one line of an order, read from JSON by fromJson and written back by toJson, which
 * sends the seven text fields but not freeDelivery.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PRODUCT_ORDER")
public class PRODUCT_ORDER extends Model {
    // 商品ID
    @Column(name = "productid")
    public String productid;

    // 价格
    @Column(name = "price")
    public String price;

    // 规格
    @Column(name = "specification")
    public String specification;

    // 药品名称
    @Column(name = "productname")
    public String productname;

    // 数量
    @Column(name = "cou")
    public String cou;

    // 图片URL
    @Column(name = "pic")
    public String pic;

    // 小计
    @Column(name = "subtotal")
    public String subtotal;

    /**
     * Declared as Integer, so it is null until fromJson runs; after that, optInt makes it 0
     * whenever the key is missing.
     */
    @Column(name = "freeDelivery")
    public Integer freeDelivery;

    /**
     * Null input leaves all fields unchanged, freeDelivery included, so it stays null.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.productid = json.optString("productid");
        this.price = json.optString("price");
        this.specification = json.optString("specification");
        this.productname = json.optString("productname");
        this.cou = json.optString("cou");
        this.pic = json.optString("pic");
        this.subtotal = json.optString("subtotal");
        this.freeDelivery = json.optInt("freeDelivery");
    }

    /**
     * Uses the same lowercase keys as fromJson, so the output can be parsed back; any string field
     * that is still null is dropped from the object by put.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("productid", this.productid);
        obj.put("price", this.price);
        obj.put("specification", this.specification);
        obj.put("productname", this.productname);
        obj.put("cou", this.cou);
        obj.put("pic", this.pic);
        obj.put("subtotal", this.subtotal);

        return obj;
    }
}
