/*
 * Serializes three optional text fields under the keys "buwei", "sex" and "direction", skipping
 * each one that is null, so an unset request yields {}.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疾病症状列表请求
 */
public class DecreasedRequest extends Model {
    public String buwei;// 部位

    public String sex;// 性别

    public String direction;// 反面

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        if (buwei != null) {
            itemObject.put("buwei", buwei);
        }
        if (sex != null) {
            itemObject.put("sex", sex);
        }
        if (direction != null) {
            itemObject.put("direction", direction);
        }
        return itemObject;
    }
}
