/*
 * Holds one coupon record (id, validity window, owner, name, amount, minimum spend, type, set id,
 * overlay flag and image) read from a JSON object and mapped to the RED_BAG table by its column
 * annotations. All values, amounts and times included, stay as strings as received.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "RED_BAG")
public class RED_BAG extends Model {
    /**
     * Not a column and never set by fromJson, so it stays "NO" until other code changes it.
     */
    public String SELECT = "NO";
    @Column(name = "couponId")
    public String couponId;
    @Column(name = "startTime")
    public String startTime;
    @Column(name = "endTime")
    public String endTime;
    @Column(name = "userId")
    public String userId;
    @Column(name = "couponName")
    public String couponName;
    @Column(name = "couponMoney")
    public String couponMoney;
    @Column(name = "usePrice")
    public String usePrice;
    @Column(name = "couponType")
    public String couponType;
    @Column(name = "RedPackSetId")
    public String RedPackSetId;
    @Column(name = "Overlay")
    public String Overlay;
    @Column(name = "Image")
    public String Image;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // optString turns each missing key into an empty string, so after a parse no field is
        // null; a null input leaves all fields untouched.
        if (jsonObject != null) {
            this.couponId = jsonObject.optString("couponId");
            this.startTime = jsonObject.optString("startTime");
            this.endTime = jsonObject.optString("endTime");
            this.userId = jsonObject.optString("userId");
            this.couponName = jsonObject.optString("couponName");
            this.couponMoney = jsonObject.optString("couponMoney");
            this.usePrice = jsonObject.optString("usePrice");
            this.couponType = jsonObject.optString("couponType");
            this.RedPackSetId = jsonObject.optString("RedPackSetId");
            this.Overlay = jsonObject.optString("Overlay");
            this.Image = jsonObject.optString("Image");
        }
    }
}
