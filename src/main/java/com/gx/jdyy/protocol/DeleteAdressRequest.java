/*
 * Builds a request that carries a session and a list of ADDRESSDELETELIST entries. The entries are
 * written as an "addressList" array of each entry's toJson output, in list order.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAdressRequest extends Model{
    public SESSION session;
    public List<ADDRESSDELETELIST> addressList = new ArrayList<ADDRESSDELETELIST>();

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();
        JSONArray jsonObject = new JSONArray();

        // The session key is lowercase here, and it is left out when session is null.
        if (session != null) {
            itemObject.put("session", session.toJson());
        }

        // Only a null list drops the key; an empty list still writes "addressList": [].
        if (addressList != null) {

            for (int i = 0; i < addressList.size(); i++) {
                ADDRESSDELETELIST orderBetContent = addressList.get(i);

                JSONObject itemObject2 = new JSONObject();

                itemObject2 = orderBetContent.toJson();
                jsonObject.put(itemObject2);
            }

            itemObject.put("addressList", jsonObject);

            return itemObject;


        }else {
            return itemObject;
        }
    }
}
