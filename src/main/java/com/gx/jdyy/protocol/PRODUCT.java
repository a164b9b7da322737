/*
 * Builds a product detail record from a JSONObject, first copying flat text fields and then
 * parsing nested data into INFORMATION, LADDER_PRICE and lists of GUEST_REMARK, SMALL_PIC,
 * BIG_PIC, STORE and SETITEMS, each through that type's own fromJson. The class writes no JSON
 * back. The list fields start empty and fromJson only appends to them, so calling it twice on one
 * instance leaves entries from both calls. The two nested objects, by contrast, are replaced with
 * fresh instances on every call.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PRODUCT")
public class PRODUCT extends Model {
    // 商品ID
    @Column(name = "productID")
    public String productID;

    // 中文名称
    @Column(name = "Cname")
    public String Cname;

    // 通用名称
    @Column(name = "TName")
    public String TName;

    // 处方药标识
    @Column(name = "IsPdrug")
    public String IsPdrug;

    // 手机专享标识
    @Column(name = "isPhoneExclusive")
    public String isPhoneExclusive;

    // 运费
    @Column(name = "shipping")
    public String shipping;

    // 网上价格
    @Column(name = "Netprice")
    public String Netprice;

    // APP网上价格
    @Column(name = "pNetprice")
    public String pNetprice;

    // 小图URL
    @Column(name = "Spic")
    public String Spic;

    // 大图URL
    @Column(name = "pic")
    public String pic;

    // 生产厂家
    @Column(name = "Producer")
    public String Producer;

    // 手机专享价
    @Column(name = "phoneExclusivePrice")
    public String phoneExclusivePrice;

    // 商品编号
    @Column(name = "Merchandiseid")
    public String Merchandiseid;

    // 药品类别
    @Column(name = "Arrpharmictypename")
    public String Arrpharmictypename;

    // 规格
    @Column(name = "Specification")
    public String Specification;

    // 适应症
    @Column(name = "Fit")
    public String Fit;

    // 商品收藏状态
    @Column(name = "Collect")
    public String Collect;

    // 药店ID
    @Column(name = "StoreId")
    public String StoreId;

    // 药店库存数
    @Column(name = "StoreStockNum")
    public String StoreStockNum = "0";

    // 药店名称
    @Column(name = "StoreName")
    public String StoreName;

    // 商圈Id
    @Column(name = "BusinessAreaId")
    public String BusinessAreaId;

    // 内容描述
    @Column(name = "Content")
    public String Content;

    // 购物车商品数
    @Column(name = "ShopCarNum")
    public String ShopCarNum;

    // 市场价
    @Column(name = "Marketprice")
    public String Marketprice;

    /**
     * Holds "2" only until fromJson runs, which overwrites it with the sent text or with an empty
     * string when the key is absent; StoreStockNum's "0" default is replaced the same way.
     */
    @Column(name = "freeDelivery")
    public String freeDelivery = "2";

    @Column(name = "isPromPro")
    public String isPromPro;

    /**
     * Kept as text like the other prices; fromJson copies it without parsing.
     */
    @Column(name = "PromProPrice")
    public String PromProPrice;

    // 活动信息
    @Column(name = "information")
    public INFORMATION information;

    // 梯度价格信息
    @Column(name = "LadderPrice")
    public LADDER_PRICE LadderPrice;

    // 商品评价
    @Column(name = "GuestRemark")
    public ArrayList<GUEST_REMARK> GuestRemark = new ArrayList<GUEST_REMARK>();

    // 商品小图集合
    @Column(name = "SmallPic")
    public ArrayList<SMALL_PIC> SmallPic = new ArrayList<SMALL_PIC>();

    // 商品大图集合
    @Column(name = "BigPic")
    public ArrayList<BIG_PIC> BigPic = new ArrayList<BIG_PIC>();

    // 关联药店信息
    @Column(name = "StoreList")
    public ArrayList<STORE> StoreList = new ArrayList<STORE>();

    // 套装商品信息
    @Column(name = "SetItemsList")
    public ArrayList<SETITEMS> SetItemsList = new ArrayList<SETITEMS>();

    /**
     * Null input returns with nothing changed. If an array element is not an object, getJSONObject
     * throws JSONException, leaving every field assigned before that point already set.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        this.productID = json.optString("productID");
        this.Cname = json.optString("Cname");
        this.TName = json.optString("TName");
        // The JSON key is "NetPrice" with a capital P while the field and column use "Netprice",
        // so renaming either side must keep this pairing.
        this.Netprice = json.optString("NetPrice");
        this.Arrpharmictypename = json.optString("Arrpharmictypename");
        this.pNetprice = json.optString("pNetprice");
        this.Spic = json.optString("Spic");
        this.pic = json.optString("pic");
        this.Producer = json.optString("Producer");
        this.isPhoneExclusive = json.optString("isPhoneExclusive");
        this.phoneExclusivePrice = json.optString("phoneExclusivePrice");
        this.Merchandiseid = json.optString("Merchandiseid");
        this.Specification = json.optString("Specification");
        this.Fit = json.optString("Fit");
        this.Collect = json.optString("Collect");
        this.StoreId = json.optString("StoreId");
        this.StoreName = json.optString("StoreName");
        this.Content = json.optString("Content");
        this.ShopCarNum = json.optString("ShopCarNum");
        this.Marketprice = json.optString("Marketprice");
        this.IsPdrug = json.optString("IsPdrug");
        this.isPromPro = json.optString("isPromPro");
        this.PromProPrice = json.optString("PromProPrice");
        this.StoreStockNum = json.optString("StoreStockNum");
        this.freeDelivery = json.optString("freeDelivery");
        this.BusinessAreaId = json.optString("BusinessAreaId");
        this.shipping = json.optString("shipping");

        // A new INFORMATION is assigned even when the key is missing or not an object, so after a
        // non-null call this field is never null.
        JSONObject jsoninfor = json.optJSONObject("information");
        this.information = new INFORMATION();
        if (jsoninfor != null) {
            this.information.fromJson(jsoninfor);
        }

        // The ladder price follows the same pattern: a fresh LADDER_PRICE is always assigned and
        // filled only when the key holds an object.
        JSONObject jsonLadder = json.optJSONObject("LadderPrice");
        this.LadderPrice = new LADDER_PRICE();
        if (jsonLadder != null) {
            this.LadderPrice.fromJson(jsonLadder);
        }

        // Each remark element is parsed into a new GUEST_REMARK and appended in array order; a
        // missing or non-array key leaves the list as it was.
        JSONArray array = json.optJSONArray("GuestRemark");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                GUEST_REMARK sub = new GUEST_REMARK();
                JSONObject subObj = array.getJSONObject(i);
                sub.fromJson(subObj);
                this.GuestRemark.add(sub);
            }
        }

        // Small images are appended in the order the array lists them.
        JSONArray smallarray = json.optJSONArray("SmallPic");
        if (smallarray != null) {
            for (int j = 0; j < smallarray.length(); j++) {
                SMALL_PIC sub = new SMALL_PIC();
                JSONObject subObj = smallarray.getJSONObject(j);
                sub.fromJson(subObj);
                this.SmallPic.add(sub);
            }
        }

        // Big images are appended the same way; the two picture lists are filled independently, so
        // their lengths need not match.
        JSONArray bigarray = json.optJSONArray("BigPic");
        if (bigarray != null) {
            for (int k = 0; k < bigarray.length(); k++) {
                BIG_PIC sub = new BIG_PIC();
                JSONObject subObj = bigarray.getJSONObject(k);
                sub.fromJson(subObj);
                this.BigPic.add(sub);
            }
        }

        JSONArray storearray = new JSONArray();
        storearray = json.optJSONArray("StoreList");
        // Store entries are appended in array order; optJSONArray yields null when the key is
        // missing or not an array, which skips the loop.
        if (storearray != null) {
            for (int l = 0; l < storearray.length(); l++) {
                JSONObject subObj = storearray.getJSONObject(l);
                STORE sub = new STORE();
                sub.fromJson(subObj);
                this.StoreList.add(sub);
            }
        }
        JSONArray setarray = new JSONArray();
        setarray = json.optJSONArray("SetItemsList");
        // Set items use the same append-only loop, so entries from an earlier fromJson call stay
        // ahead of the new ones.
        if (setarray != null) {
            for (int l = 0; l < setarray.length(); l++) {
                JSONObject subObj = setarray.getJSONObject(l);
                SETITEMS sub = new SETITEMS();
                sub.fromJson(subObj);
                this.SetItemsList.add(sub);
            }
        }
    }
}
