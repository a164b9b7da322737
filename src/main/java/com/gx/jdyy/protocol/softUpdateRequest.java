/*
 * Builds the version check body from the platform code, client name and client version. Each key
 * is added only when its field is non-null, so a request with nothing set sends an empty object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class softUpdateRequest extends Model {

    public Integer PlayForm;// 平台: 1 Android， 2 iphone
    public String clientName;// String 客户端名称
    public String clientVersion;// String 客户端版本

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (PlayForm != null)
            json.put("PlayForm", PlayForm);
        if (clientName != null)
            json.put("clientName", clientName);
        if (clientVersion != null)
            json.put("clientVersion", clientVersion);
        return json;
    }
    
}
