/*
 * Parses a STATUS from "status" and a list of DECREASED items from the "data" array. Each item is
 * built by its own fromJson and appended in array order. A null object changes nothing, and no
 * toJson is defined here.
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
 * 疾病症状列表响应
 */
@Table(name = "ChemicalResponse")
public class DecreasedResponse extends Model {
    @Column(name = "data")
    public ArrayList<DECREASED> data = new ArrayList<>();
    @Column(name = "status")
    public STATUS status;

    public void fromJson(JSONObject object) throws JSONException {

        if (object != null) {

            STATUS status = new STATUS();

            status.fromJson(object
                    .optJSONObject("status"));

            this.status = status;

            JSONArray ja = new JSONArray();

            // This is null when "data" is missing or is not an array, and the list then stays as
            // it was.
            ja = object.optJSONArray("data");

            if (ja != null) {
                int count = ja.length();// 返回JSONArray中的数据项数

                for (int i = 0; i < count; i++) {

                    JSONObject jsonObject = ja.getJSONObject(i);

                    DECREASED item = new DECREASED();

                    item.fromJson(jsonObject);

                    data.add(item);
                }
            }
        }
    }

}
