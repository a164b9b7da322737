/*
 * Round-trips a registration reply: fromJson reads a status block and a SESSION from data, and
 * toJson writes both back, each through the nested type's own conversion.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "RegisterResponse")
public class RegisterResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    @Column(name = "data")
    public SESSION data;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null input keeps the old values; otherwise both fields get new objects even if status
        // or data is absent, so after a parse neither is null.
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;
            SESSION session = new SESSION();
            session.fromJson(jsonObject.optJSONObject("data"));
            this.data = session;
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (status != null) {
            localItemObject.put("status", status.toJson());
        }
        // Each part is written only when set, so an instance that was never parsed yields an empty
        // object.
        if (data != null) {
            localItemObject.put("data", data.toJson());
        }
        return localItemObject;
    }
}
