/*
 * Parses one store's block of a checkout: store id, name, area, business area, shipping, store
 * type and the chain flag, then the store's merchandise, store gifts, group gifts, postage and
 * aging services. Each nested element is decoded by its own type's fromJson. The four lists are
 * created in the constructor and only appended to, while postage is replaced on every parse.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SETTLEMENT_LIST extends Model {
    public String StoreId;
    public String Storename;
    public String Arrareaname;
    public ArrayList<PRODUCT_SETTLEMENT> product;    //不是赠品
    public ArrayList<GIFT> gift;                     //门店赠品
    public ArrayList<GIFT> giftPlatform;             //集团赠品
    public POSTAGE postage;
    public ArrayList<AGE_SERVICE> agingServices;
    public String BusinessAreaId;
    public String Shipping;
    public int ageFlag = 1;    //1为没有选中
    public String StoreType;
    public String Isliansuo;    // 0表示非连锁1表示连锁

    public SETTLEMENT_LIST() {
        product = new ArrayList<PRODUCT_SETTLEMENT>();
        gift = new ArrayList<GIFT>();
        giftPlatform = new ArrayList<GIFT>();
        agingServices = new ArrayList<AGE_SERVICE>();
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            JSONArray subItemArray = new JSONArray();
            PRODUCT_SETTLEMENT subItem;
            JSONObject subItemObject;

            // Missing scalar keys become empty strings through optString, so none of these fields
            // is null after a parse.
            this.StoreId = jsonObject.optString("StoreId");
            this.Storename = jsonObject.optString("Storename");
            this.Arrareaname = jsonObject.optString("Arrareaname");
            this.BusinessAreaId = jsonObject.optString("BusinessAreaId");
            this.Shipping = jsonObject.optString("Shipping");
            this.StoreType = jsonObject.optString("StoreType");
            this.Isliansuo = jsonObject.optString("Isliansuo");
            // The merchandise is read from the JSON key Merchandise, although the field is named
            // product.
            subItemArray = jsonObject.optJSONArray("Merchandise");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws JSONException on a non-object element, ending the parse
                    // partway with earlier items already added to their lists.
                    subItemObject = subItemArray.getJSONObject(i);
                    subItem = new PRODUCT_SETTLEMENT();
                    subItem.fromJson(subItemObject);
                    product.add(subItem);
                }
            }

            GIFT subItemGift;
            subItemArray = jsonObject.optJSONArray("gift");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    subItemObject = subItemArray.getJSONObject(i);
                    subItemGift = new GIFT();
                    subItemGift.fromJson(subItemObject);
                    gift.add(subItemGift);
                }
            }
            subItemArray = new JSONArray();
            // Each optJSONArray call replaces the array assigned just before it; a key that is
            // absent or not an array gives null and skips its loop, so that list keeps its earlier
            // contents.
            subItemArray = jsonObject.optJSONArray("giftPlatform");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    subItemObject = subItemArray.getJSONObject(i);
                    subItemGift = new GIFT();
                    subItemGift.fromJson(subItemObject);
                    giftPlatform.add(subItemGift);
                }
            }

            // postage is a new POSTAGE on every non-null parse, even when the key is missing and
            // optJSONObject passes null to its fromJson.
            POSTAGE postage = new POSTAGE();
            subItemObject = jsonObject.optJSONObject("postage");
            postage.fromJson(subItemObject);
            this.postage = postage;
            subItemArray = new JSONArray();
            AGE_SERVICE service;
            subItemArray = jsonObject.optJSONArray("agingServices");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    subItemObject = subItemArray.getJSONObject(i);
                    service = new AGE_SERVICE();
                    service.fromJson(subItemObject);
                    agingServices.add(service);
                }
            }


        }
    }
}
