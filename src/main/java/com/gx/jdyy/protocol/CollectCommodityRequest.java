/*
 * Builds the favourites-list request from an optional session, the paging value lastid, and a
 * deleteId array made from each CollectCommodity's toJson, which carries only its store and
 * product ids. Each part is written only when it is non-null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取收藏商品列表
 */
public class CollectCommodityRequest extends Model{
	//用户会话
	public SESSION session;
	public String lastid;
	public List<CollectCommodity> deleteId;
	public CollectCommodityRequest() {
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
		if (lastid != null) {
			localItemObject.put("lastid", lastid);
		}
		// An empty list still produces an empty "deleteId" array, whereas a null list leaves the
		// key out.
		if(deleteId!=null){
			JSONArray array= new JSONArray();
			for(CollectCommodity item:deleteId){
				array.put(item.toJson());
			}
			localItemObject.put("deleteId", array);
		}
		return localItemObject;
	}

}
