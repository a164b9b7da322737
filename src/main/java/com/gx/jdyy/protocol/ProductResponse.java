/*
 * Parses a product reply into a status block and one PRODUCT under data, each decoded by its own
 * fromJson.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ProductResponse")
public class ProductResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    @Column(name = "data")
    public PRODUCT data;

    /**
     * data starts non-null, so readers can use it without a prior parse.
     */
    public ProductResponse() {
        data = new PRODUCT();
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null input keeps the old values; otherwise both fields are replaced, and a missing key
        // hands null to the child's fromJson.
        if (jsonObject != null) {
            STATUS status = new STATUS();
            status.fromJson(jsonObject.optJSONObject("status"));
            this.status = status;
            PRODUCT data = new PRODUCT();
            data.fromJson(jsonObject.optJSONObject("data"));
            this.data = data;
        }
    }
}
