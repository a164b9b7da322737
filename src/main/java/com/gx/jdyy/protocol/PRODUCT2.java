/*
 * Parses only the StoreList array of a product response into STORE entries; its table annotation
 * names the same "PRODUCT" table as PRODUCT does.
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
public class PRODUCT2 extends Model {
    // 关联药店信息
    @Column(name = "StoreList")
    public ArrayList<STORE> StoreList = new ArrayList<STORE>();

    /**
     * Null input is ignored; each array element must be an object or getJSONObject throws, and
     * entries are appended to the existing list.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        JSONArray storearray = new JSONArray();
        storearray = json.optJSONArray("StoreList");
        if (storearray != null) {
            for (int l = 0; l < storearray.length(); l++) {
                JSONObject subObj = storearray.getJSONObject(l);
                STORE sub = new STORE();
                sub.fromJson(subObj);
                this.StoreList.add(sub);
            }
        }
    }
}
