/*
 * Parses a status and a data array of INTEGRALGIFT items, each built through
 * INTEGRALGIFT.fromJson; toJson returns an empty object.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "IntegralProductResponse")
public class IntegralProductResponse extends Model {
    @Column(name = "status")
    public STATUS status;

    /**
     * Created with the instance and only appended to, so the list is never null, and parsing twice
     * into one instance doubles the items.
     */
    @Column(name = "data")
    public List<INTEGRALGIFT> data = new ArrayList<INTEGRALGIFT>();

    public IntegralProductResponse () {
        super();
    }

    @Override
    public void fromJson(JSONObject itemObject) throws JSONException {
        if (itemObject != null) {
            STATUS s = new STATUS();
            s.fromJson(itemObject.optJSONObject("status"));
            status = s;
            JSONArray array = new JSONArray();
            // optJSONArray returns null when data is absent or not an array, which leaves the list
            // as it was.
            array = itemObject.optJSONArray("data");
            if (array != null) {
                for (int i=0; i<array.length(); i++) {
                    // An element that is not a JSON object makes getJSONObject throw
                    // JSONException, which stops the parse with earlier items already added.
                    JSONObject obj = array.getJSONObject(i);
                    INTEGRALGIFT o = new INTEGRALGIFT();
                    o.fromJson(obj);
                    data.add(o);
                }
            }
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        return localItemObject;
    }
}
