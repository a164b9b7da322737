/*
 * Maps one exchangeable gift from the server's JSON into fields and back, renaming server keys
 * such as ExchangeID, ProductName and ProductPic to the field names.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "INTEGRALGIFT")
public class INTEGRALGIFT extends Model {
    @Column(name = "integralGiftId")
    public String integralGiftId;
    @Column(name = "integralGiftName")
    public String integralGiftName;
    @Column(name = "integral")
    public String integral;
    @Column(name = "des")
    public String des;
    @Column(name = "pic")
    public String pic;
    public String Money;

    public INTEGRALGIFT(){
        super();
    }
    @Override
    public void fromJson(JSONObject itemObject) throws JSONException {
        if (itemObject != null) {
            integralGiftId = itemObject.optString("ExchangeID");
            integralGiftName = itemObject.optString("ProductName");
            integral = itemObject.optString("Integral");
            pic = itemObject.optString("ProductPic");
            des = itemObject.optString("Specification");
            Money = itemObject.optString("Money");
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("integralGiftId",integralGiftId);
        localItemObject.put("integralGiftName",integralGiftName);
        localItemObject.put("integral",integral);
        localItemObject.put("des",des);
        localItemObject.put("pic",pic);
        return localItemObject;
    }
}
