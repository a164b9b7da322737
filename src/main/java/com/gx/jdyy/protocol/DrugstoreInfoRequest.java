/*
 * Writes StoreId under "StoreId" when it is set; a null StoreId gives an empty object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取药店信息
 */
public class DrugstoreInfoRequest extends Model {

    public String StoreId;// 商家ｉｄ

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        if (StoreId != null) {
            itemObject.put("StoreId", StoreId);
        }
        return itemObject;
    }
}
