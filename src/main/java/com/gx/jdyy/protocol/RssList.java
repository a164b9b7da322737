/*
 * Holds a title and a string column also named RssList for the RssList table; neither JSON method
 * touches the fields, so values come only from direct assignment.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "RssList")
public class RssList extends Model {

    @Column(name = "title")
    public String title;

    @Column(name = "RssList")
    public String RssList;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
    }

    @Override
    public JSONObject toJson() throws JSONException{
        JSONObject localItemObject = new JSONObject();
        return localItemObject;
    }
}
