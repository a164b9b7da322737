/*
 * Maps a barcode-scan reply holding a STATUS and a number that travels under the JSON key "Num",
 * though the field and column are named strNum. fromJson and toJson mirror each other on those two
 * keys.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品条码扫描
 */
@Table(name = "CaptureResponse")
public class CaptureResponse extends Model{
    @Column(name = "status")
	public STATUS status;
    @Column(name = "strNum")
	public String strNum;

	@Override
    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            STATUS value = new STATUS();
            value.fromJson(json.optJSONObject("status"));
            status = value;

            // optString yields an empty string, not null, when "Num" is absent, so strNum is never
            // null after parsing a non-null object.
            strNum = json.optString("Num");
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        if (status != null) {
            localItemObject.put("status", status.toJson());
        }

        // No null check is needed here: org.json removes the key when the value is null.
        localItemObject.put("Num",strNum);

        return localItemObject;
    }

}
