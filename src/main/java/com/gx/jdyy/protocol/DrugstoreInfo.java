package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class DrugstoreInfo extends Model {
    public String pic;// 药店 头像
    public String tel;// 药店电话
    public boolean is24hour;// 是否24小时药店
    public boolean isYibaodian;// 是否医保定点

    public String is24hourStr;
    public String isYibaodianStr;

    /**
     * Nothing is written unless both tel and pic are set. The flags are sent as JSON booleans,
     * while fromJson reads them as strings.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();
        if (tel != null && pic != null) {
            itemObject.put("is24hour", is24hour);
            itemObject.put("isYibaodian", isYibaodian);
            itemObject.put("tel", tel);
            itemObject.put("pic", pic);
        }
        return itemObject;
    }

    public void fromJson(JSONObject object) throws JSONException {
        if (object != null) {
            // The raw strings are kept beside the booleans derived from them.
            is24hourStr = object.optString("is24hour");
            isYibaodianStr = object.optString("isYibaodian");
            is24hour = StringToIntToBoolean(is24hourStr);
            isYibaodian = StringToIntToBoolean(isYibaodianStr);
            tel = object.optString("tel");
            pic = object.optString("pic");
        }
    }

    /**
     * Only text parsing to exactly 1 gives true: "1" gives true, "0" or "2" gives false.
     * The text "true" gives true and "false" gives false; other non-numeric text throws NumberFormatException.
     */
    public boolean StringToIntToBoolean(String s) {
        // optString yields "" for a missing key
        if (s != null && !s.isEmpty()) {
            if ("true".equals(s) || "false".equals(s))
                return Boolean.parseBoolean(s);
            Integer i = Integer.valueOf(s);
            if (i.intValue() == 1)
                return true;
        }
        return false;
    }
}
