/*
 * Holds one order item with its review fields: fromJson copies product data and grade text from
 * JSON, while the int grades and comment keep their initial values until a caller changes them.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class PRODUCT_EVA extends Model {
    // 商品ID
    public String ProductID;

    // 规格
    public String SPecification;

    // 药店ID
    public String StoreID;

    // 通俗名称
    public String CName;

    // 药品名称
    public String TName;

    // 价格
    public String Price;

    // 图片
    public String Pic;

    // 商品编号
    public String merchandiseID;

    // 订单详细ID
    public String productOrderItemID;

    // 综合评价
    public int proInt = 5;

    /**
     * Grade text from JSON, kept apart from proInt, which fromJson never sets.
     */
    public String remarkGrade;

    // 评论
    public String comment = "";

    // 评论
    public String remarkContent;

    // 价格评分
    public String priceGradeSrc;

    /**
     * Starts at 5 and is not derived from priceGradeSrc; fromJson leaves it alone, as it does
     * curativeEffectGrade.
     */
    public int priceGrade = 5;

    // 疗效评分
    public String curativeEffectGradeSrc;

    public int curativeEffectGrade = 5;

    /**
     * Returns on null; otherwise each of the thirteen text fields gets an empty string when its
     * key is missing.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.ProductID = json.optString("ProductID");
        this.StoreID = json.optString("StoreID");
        this.SPecification = json.optString("SPecification");
        this.CName = json.optString("CName");
        this.TName = json.optString("TName");
        this.Price = json.optString("Price");
        this.Pic = json.optString("Pic");
        this.merchandiseID = json.optString("merchandiseID");
        this.productOrderItemID = json.optString("productOrderItemID");
        this.remarkGrade = json.optString("remarkGrade");
        this.remarkContent = json.optString("remarkContent");
        this.priceGradeSrc = json.optString("priceGradeSrc");
        this.curativeEffectGradeSrc = json.optString("curativeEffectGradeSrc");
    }
}
