/*
 * Holds a province, city and area name, read by fromJson and written by toJson under the same
 * keys; like PRICE_RANGE, it has column annotations but no table annotation.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class PROVINCE_CITY extends Model {

    // 省
    @Column(name = "province")
    public String province;

    // 市
    @Column(name = "city")
    public String city;

    // 地区
    @Column(name = "areaname")
    public String areaname;

    /**
     * Null input leaves the fields unchanged; missing keys become empty strings.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        this.province = json.optString("province");
        this.city = json.optString("city");
        this.areaname = json.optString("areaname");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("province", this.province);
        obj.put("city", this.city);
        obj.put("areaname", this.areaname);

        return obj;
    }
}
