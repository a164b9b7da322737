/*
 * Reads the feedback-submission reply. fromJson takes only the "status" object into a new STATUS,
 * and toJson writes it back under the same key when it is set.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户反馈投诉建议响应协议
 */
@Table(name = "ComplaintAndSuggestionResponse")
public class ComplaintAndSuggestionResponse extends Model{
    @Column(name = "status")
	public STATUS status;
    @Column(name = "data")
    public ArrayList<CITY> data = new ArrayList<>();


    @Override
    public void fromJson(JSONObject json) throws JSONException {
        // A null json leaves the fields as they were.
        if (json != null) {
            STATUS value = new STATUS();
            value.fromJson(json.optJSONObject("status"));
            status = value;
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        if (status != null) {
            localItemObject.put("status", status.toJson());
        }
        return localItemObject;
    }
}
