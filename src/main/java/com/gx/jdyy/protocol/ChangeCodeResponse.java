/*
 * Reads the reply to the invite-code change, which holds only a STATUS; unlike the other response
 * classes here, it carries no Table or Column annotations.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeCodeResponse extends Model{

	public STATUS status;
	
	@Override
    public void fromJson(JSONObject json) throws JSONException {
        // A null json leaves status as it was instead of clearing it.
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
