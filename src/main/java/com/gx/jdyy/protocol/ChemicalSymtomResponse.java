/*
 * Parses a symptom-lookup reply into a STATUS and a list of SYMTOMS, one per element of the "data"
 * array. Only fromJson is overridden, so toJson is inherited from Model.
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
 * 获取症状响应
 */
@Table(name = "ChemicalSymtomResponse")
public class ChemicalSymtomResponse extends Model{
    @Column(name = "status")
	public STATUS status;
    @Column(name = "data")
    public ArrayList<SYMTOMS> data = new ArrayList<SYMTOMS>();

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            STATUS value = new STATUS();
            value.fromJson(json.optJSONObject("status"));
            status = value;

            new JSONArray();
            JSONArray subItemArray = json.optJSONArray("data");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, which
                    // ends the parse with the earlier items already added.
                    JSONObject subItemObject = (JSONObject) subItemArray.getJSONObject(i);
                    SYMTOMS subItem = new SYMTOMS();
                    subItem.fromJson(subItemObject);
                    data.add(subItem);
                }
            }
        }
    }

}
