/*
 * Builds the request for a list of integral products, with an optional session, exchange class and
 * last id; null fields are left out.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralProductRequest extends Model {
    public SESSION session;
    public String exchangeClass;

    public String lastid;


    public IntegralProductRequest() {
        super();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if(session!=null){
            localItemObject.put("session", session.toJson());
        }  
        if (exchangeClass != null) {
            localItemObject.put("exchangeClass",exchangeClass);
        }
        if (lastid != null) {
            // The field is sent under the key "lastId", with a capital I.
            localItemObject.put("lastId", lastid);
        }
        return localItemObject;
    }

}
