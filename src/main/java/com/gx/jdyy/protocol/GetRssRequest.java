/*
 * Request body for fetching RSS entries, holding only the session; it is mapped to the
 * GetRssRequest table and can be read back from JSON under "Session".
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GetRssRequest")
public class GetRssRequest extends Model {
    @Column(name = "session")
    public SESSION session;


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            SESSION session1 = new SESSION();
            session1.fromJson(jsonObject.optJSONObject("Session"));
            session = session1;
        }
    }


    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // Unlike fromJson, which accepts a null object, this needs session to be set first, since
        // it is dereferenced without a check.
        localItemObject.put("Session", session.toJson());

        return localItemObject;
    }

}
