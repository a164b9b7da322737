/*
 * Parses and rebuilds a reply whose only content is a "status" object, handing both directions to
 * STATUS. fromJson replaces status whenever it gets a non-null object, and toJson leaves the key
 * out while status is null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SelectRssResponse")
public class CancelRssResponse extends Model{
    @Column(name = "status")
	public STATUS status;
	
    @Override
    public void fromJson(JSONObject json) throws JSONException {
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
