/*
 * Sends the shared SESSION.getInstance() as "Session" together with "MedicationRemindID". A null
 * ID leaves its key out, because org.json drops keys put with null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteRemindRequest extends Model {
    public String medicationRemindID;

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        itemObject.put("Session", SESSION.getInstance().toJson() );
        itemObject.put("MedicationRemindID", medicationRemindID);

        return itemObject;
    }
}
