/*
 * Holds one shopping cart line read from JSON by fromJson, plus edit and select state fields that
 * are neither columns nor read from JSON.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PRODUCT_SHOPCAR")
public class PRODUCT_SHOPCAR extends Model {
    // 购物车ID
    @Column(name = "ShopCartid")
    public String ShopCartid;

    // 商品ID
    @Column(name = "productid")
    public String productid;

    // 价格
    @Column(name = "Price")
    public String Price;

    // 剂型
    @Column(name = "Jixing")
    public String Jixing;

    // 商品名称
    @Column(name = "ProductName")
    public String ProductName;

    // 数量
    @Column(name = "Cou")
    public String Cou;

    // 图片URL
    @Column(name = "Pic")
    public String Pic;

    // 手机专享标识
    @Column(name = "isPhoneExclusive")
    public String isPhoneExclusive;

    @Column(name = "IsPdrug")
    public String IsPdrug;

    // 是否促销品
    @Column(name = "isPromPro")
    public String isPromPro;

    // 商品库存
    @Column(name = "storeStockNum")
    public String storeStockNum;

    // 编辑状态
    public String edit = "";

    // 选择状态
    public String select = "NO";

    // 是否是赠品
    @Column(name = "isGift")
    public String isGift;

    // 是否可免费配送
    @Column(name = "freeDelivery")
    public int freeDelivery;

    /**
     * Returns on null. storeStockNum is read from key "StoreStockNum" and freeDelivery from
     * "FreeDelivery", which differ in case from their fields; freeDelivery becomes 0 when missing
     * or non-numeric.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        // edit and select are not touched here, so reparsing a line keeps their "" and "NO"
        // defaults or any values set earlier.
        this.ShopCartid = json.optString("ShopCartid");
        this.Price = json.optString("Price");
        this.Jixing = json.optString("Jixing");
        this.productid = json.optString("productid");
        this.ProductName = json.optString("ProductName");
        this.Cou = json.optString("Cou");
        this.Pic = json.optString("Pic");
        this.isPhoneExclusive = json.optString("isPhoneExclusive");
        this.IsPdrug = json.optString("IsPdrug");
        this.isPromPro = json.optString("isPromPro");
        this.storeStockNum = json.optString("StoreStockNum");
        // isGift is kept as raw text and not converted to a boolean.
        this.isGift = json.optString("isGift");
        this.freeDelivery = json.optInt("FreeDelivery");
    }
}
