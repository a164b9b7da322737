/*
 * Parses a response that holds a status and two item lists. fromJson builds a STATUS from the
 * "status" object. It then walks the "jibing" array into JIBING items and the "zhengzhuang" array
 * into ZHENGZHUANG items, converting each element with the item type's own fromJson and appending
 * it in array order. Only parsing is defined here; there is no toJson.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疾病症状响应
 *
 */
@Table(name = "ChemicalResponse")
public class DecreasedListResponse extends Model {
    /**
     * Both lists are created empty at construction and are only ever appended to, so a second
     * fromJson call adds to the items already present.
     */
    public ArrayList<JIBING> jibinglist = new ArrayList<>();
    public ArrayList<ZHENGZHUANG> zhengzhuanglist = new ArrayList<>();
    @Column(name = "status")
    public STATUS status;

    public void fromJson(JSONObject object) throws JSONException {

        // A null object leaves status and both lists unchanged.
        if (object != null) {

            STATUS status = new STATUS();

            status.fromJson(object
                    .optJSONObject("status"));

            this.status = status;

            JSONArray ja = new JSONArray();

            // optJSONArray gives null when the key is absent or is not an array, and a null array
            // skips the loop.
            ja = object.optJSONArray("jibing");

            if (ja != null) {
                int count = ja.length();// 返回JSONArray中的数据项数

                for (int i = 0; i < count; i++) {

                    // getJSONObject throws JSONException for an element that is not an object, and
                    // any items appended before it stay in the list.
                    JSONObject jsonObject = ja.getJSONObject(i);

                    JIBING item = new JIBING();

                    item.fromJson(jsonObject);

                    jibinglist.add(item);
                }
            }
            ja = new JSONArray();
            ja = object.optJSONArray("zhengzhuang");

            if (ja != null) {
                int count = ja.length();// 返回JSONArray中的数据项数

                for (int i = 0; i < count; i++) {

                    JSONObject jsonObject = ja.getJSONObject(i);

                    ZHENGZHUANG item = new ZHENGZHUANG();

                    item.fromJson(jsonObject);

                    zhengzhuanglist.add(item);
                }
            }
        }
    }
}
