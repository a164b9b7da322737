/*
 * Holds one checkout line built from JSON by fromJson, including a list of tiered prices parsed
 * through LADDER_PRICE_SETTLEMENT. Nothing is written back to JSON.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PRODUCT_SETTLEMENT")
public class PRODUCT_SETTLEMENT extends Model {
    // 购物车ID
    @Column(name = "shopcartId")
    public String shopcartId;

    // 商品ID
    @Column(name = "Productid")
    public String Productid;

    // 单价
    @Column(name = "Price")
    public String Price;

    // 合计
    @Column(name = "TotalPrice")
    public String TotalPrice;

    // 规格
    @Column(name = "Specification")
    public String Specification;

    // 商品名称
    @Column(name = "ProductName")
    public String ProductName;

    // 数量
    @Column(name = "Cou")
    public String Cou;

    // 图片URL
    @Column(name = "Pic")
    public String Pic;

    // 促销标识
    @Column(name = "isPromPro")
    public String isPromPro;

    // 促销价
    @Column(name = "usePrice")
    public String usePrice;

    // 促销类型
    @Column(name = "freeType")
    public String freeType;

    // 是否可免费配送
    @Column(name = "freeDelivery")
    public Integer freeDelivery;

    // 梯度价格
    @Column(name = "ladderPriceList")
    public ArrayList<LADDER_PRICE_SETTLEMENT> ladderPriceList = new ArrayList<LADDER_PRICE_SETTLEMENT>();

    /**
     * Null input returns at once. Three fields are read under keys unlike their names: shopcartId
     * from "ShopCartid", TotalPrice from "Total" and freeDelivery from "FreeDelivery"; a missing
     * FreeDelivery gives 0, not null.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.shopcartId = json.optString("ShopCartid");
        this.Productid = json.optString("Productid");
        this.Price = json.optString("Price");
        this.TotalPrice = json.optString("Total");
        this.Specification = json.optString("Specification");
        this.ProductName = json.optString("ProductName");
        this.Cou = json.optString("Cou");
        this.Pic = json.optString("Pic");
        this.isPromPro = json.optString("isPromPro");
        // usePrice is stored as text exactly as sent and is not compared with Price here.
        this.usePrice = json.optString("usePrice");
        this.freeType = json.optString("freeType");
        this.freeDelivery = json.optInt("FreeDelivery");

        // Tiered prices are appended in array order to the existing list; an element that is not
        // an object makes getJSONObject throw JSONException after the flat fields are already set.
        JSONArray array = new JSONArray();
        array = json.optJSONArray("ladderPriceList");
        if (array != null) {
            for (int l = 0; l < array.length(); l++) {
                JSONObject subObj = array.getJSONObject(l);
                LADDER_PRICE_SETTLEMENT sub = new LADDER_PRICE_SETTLEMENT();
                sub.fromJson(subObj);
                this.ladderPriceList.add(sub);
            }
        }
    }
}
