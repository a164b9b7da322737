/*
 * Holds a prize name, start time and claim flag as text, copied from JSON and back under the same
 * keys by fromJson and toJson.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PRIZE")
public class PRIZE extends Model {
    // 奖项设置名称
    @Column(name = "PrizeName")
    public String PrizeName;

    // 开奖时间
    @Column(name = "StartTime")
    public String StartTime;

    // 是否可以领取
    @Column(name = "isAllow")
    public String isAllow;

    /**
     * Null input leaves the fields untouched; absent keys become empty strings, so toJson after
     * fromJson writes all three keys.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        this.PrizeName = json.optString("PrizeName");
        this.StartTime = json.optString("StartTime");
        this.isAllow = json.optString("isAllow");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("PrizeName", this.PrizeName);
        obj.put("StartTime", this.StartTime);
        obj.put("isAllow", this.isAllow);

        return obj;
    }
}
