/*
 * Holds one product row from a list result, filled only by fromJson, which copies text fields and
 * parses stock and delivery as ints. No JSON is written back.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PRODUCT_CELL")
public class PRODUCT_CELL extends Model {
    // 商品ID
    @Column(name = "Productid")
    public String Productid;

    // 中文名称
    @Column(name = "Cname")
    public String Cname;

    // 药品名称
    @Column(name = "tname")
    public String tname;

    // 规格1
    @Column(name = "Specification1")
    public String Specification1;

    // 规格2
    @Column(name = "Specification2")
    public String Specification2;

    // 规格3
    @Column(name = "Specification3")
    public String Specification3;

    // 适应症
    @Column(name = "Fit")
    public String Fit;

    // 商品价格
    @Column(name = "NetPrice")
    public String NetPrice;

    // APP网上价格
    @Column(name = "pNetPrice")
    public String pNetPrice;

    // 品类
    @Column(name = "ArrPharmicTypeName")
    public String ArrPharmicTypeName;

    // 图片
    @Column(name = "pic")
    public String pic;

    // 标识
    @Column(name = "flag")
    public String flag;

    // 药店ID
    @Column(name = "Storeid")
    public String Storeid;

    // 药店名称
    @Column(name = "StoreName")
    public String StoreName;

    // 商圈ID
    @Column(name = "BusinessAreaId")
    public String BusinessAreaId;

    // 距离
    @Column(name = "Distance")
    public String Distance;

    // 运费
    @Column(name = "Shipping")
    public String Shipping;

    // 是否处方药
    @Column(name = "IsPdrug")
    public String IsPdrug;

    /**
     * fromJson does not read isDrug, so it keeps whatever another caller assigns, null by default;
     * the prescription flag read from JSON is IsPdrug.
     */
    @Column(name = "isDrug")
    public String isDrug;

    // 关联药店库存数
    @Column(name = "StoreStockNum")
    public int StoreStockNum;

    // 是否可免费配送
    @Column(name = "FreeDelivery")
    public int FreeDelivery;

    /**
     * Null input returns unchanged; absent text keys yield empty strings, and an absent or
     * non-numeric StoreStockNum or FreeDelivery yields 0, so a stock of 0 cannot be told apart
     * from a missing value.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.Storeid = json.optString("Storeid");
        this.Distance = json.optString("Distance");
        this.StoreName = json.optString("StoreName");
        this.flag = json.optString("flag");

        this.pic = json.optString("pic");
        this.Productid = json.optString("Productid");
        this.Cname = json.optString("Cname");
        this.Specification1 = json.optString("Specification1");
        this.Specification2 = json.optString("Specification2");
        this.Specification3 = json.optString("Specification3");
        this.Fit = json.optString("Fit");
        // The keys here are "Netprice" and "pNetprice" with a lowercase p, while the fields and
        // columns are NetPrice and pNetPrice; these spellings must stay paired as written.
        this.NetPrice = json.optString("Netprice");
        this.pNetPrice = json.optString("pNetprice");
        this.tname = json.optString("tname");
        this.ArrPharmicTypeName = json.optString("ArrPharmicTypeName");
        this.IsPdrug = json.optString("IsPdrug");
        // optInt also accepts numeric text, so a value sent as "12" becomes 12, while "abc"
        // becomes 0.
        this.StoreStockNum = json.optInt("StoreStockNum");
        this.FreeDelivery = json.optInt("FreeDelivery");
        this.BusinessAreaId = json.optString("BusinessAreaId");
        this.Shipping = json.optString("Shipping");
    }
}
