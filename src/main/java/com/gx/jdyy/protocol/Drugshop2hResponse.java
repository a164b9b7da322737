/*
 * Parses a STATUS from "status" and a list of STORE entries from the "data" array. Each entry is
 * converted by STORE.fromJson and appended in array order. The list starts empty and is never
 * cleared, so calling fromJson twice accumulates stores. A null object changes nothing.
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
 * 2公里响应
 */
@Table(name = "Drugshop2hResponse")
public class Drugshop2hResponse extends Model {
    @Column(name = "status")
    public STATUS status;

    @Column(name = "data")
    public ArrayList<STORE> data = new ArrayList<>();

    public void fromJson(JSONObject object) throws JSONException {

        if (object != null) {

            STATUS status = new STATUS();

            status.fromJson(object
                    .optJSONObject("status"));

            this.status = status;

            JSONArray ja = new JSONArray();

            ja = object.optJSONArray("data");

            if (ja != null) {
                int count = ja.length();// 返回JSONArray中的数据项数

                for (int i = 0; i < count; i++) {

                    // getJSONObject throws JSONException for an element that is not an object, and
                    // entries added before it remain in the list.
                    JSONObject jsonObject = ja.getJSONObject(i);

                    STORE item = new STORE();

                    item.fromJson(jsonObject);

                    data.add(item);
                }
            }
        }
    }

}
