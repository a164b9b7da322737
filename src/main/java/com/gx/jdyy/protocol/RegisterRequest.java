/*
 * Builds a registration body from a login id, password, verification code and invitation code
 * under keys spelled like the fields; null fields are dropped by JSONObject.put.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends Model {
    public String Loginid;
    public String PassWord;
    public String Verification;
    public String invitation;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("Loginid", Loginid);
        localItemObject.put("Verification", Verification);
        localItemObject.put("PassWord", PassWord);
        localItemObject.put("invitation", invitation);
        return localItemObject;
    }
}
