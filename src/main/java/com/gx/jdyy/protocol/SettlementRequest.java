/*
 * Builds a settlement request from the session, a list of SETTLEMENT entries, a set ID and an int
 * flag.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettlementRequest extends Model{
	
	/**临时会话id*/
	public SESSION session;
	/**结算清单id*/
	public ArrayList<SETTLEMENT> shopCartid = new ArrayList<SETTLEMENT>();
	/**加入结算清单id*/
	public String setId;
	/**是否要加入结算清单*/
	public int flag;
	
	
	
	
	@Override
	public JSONObject toJson() throws JSONException{
		JSONObject itemdata = new JSONObject();
		// flag is a primitive int, so it is always sent, as 0 when never assigned; put drops setId
		// when it is null.
		itemdata.put("flag", flag);
		itemdata.put("setId", setId);
		JSONArray itemJSONArray = new JSONArray();
		if(session!=null){
			itemdata.put("session", session.toJson());
		}
		// Each SETTLEMENT's toJson goes into the array in list order; an empty list still sends
		// "shopCartid" as [], while a null list omits the key.
		if(shopCartid!=null){
			for(int i=0;i<shopCartid.size();i++){
				SETTLEMENT itemData = shopCartid.get(i);
				JSONObject itemJSONObject = itemData.toJson();
				itemJSONArray.put(itemJSONObject);
			}
			itemdata.put("shopCartid",itemJSONArray);
		}
		
		return itemdata;
	}
	
}
