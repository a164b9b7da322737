/*
 * Serializes the parent area name under "AreaName", or returns an empty object when that name is
 * null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取选择区域请求
 */
public class DistrictRequest extends Model {
    public String AreaName;// 父级名称,如果是获取市就传名称即可，如果是获取区就需要传名称市的名称

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        if (AreaName != null) {
            itemObject.put("AreaName", AreaName);
        }
        return itemObject;
    }
}
