/*
 * Carries the filters for a search inside one store and serialises them flat with toJson. The
 * filters run from status and keywords through location, city, paging, drug type and sort order.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchInShopRequest extends Model{
	/**产品状态*/
	public String Status;
	/**关键字*/
	public String Keywords;
	/**商家表id*/
	public String storeid;
	/**纬度*/
	public String Latitude;
	/**经度*/
	public String Longitude;
	/**区ID*/
	public String districtId;
	/**市*/
	public String city;
	/**分页*/
	public String page;
	/**药品类型*/
	public String ArrPharmicTypeName;
	/**排序方式*/
	public String orderBy;
	
	
	@Override
	public JSONObject toJson() throws JSONException{
		// Each key equals its field name; put drops a null field, so a request setting only
		// storeid and page sends just those two keys.
		JSONObject itemdata = new JSONObject();
		itemdata.put("Status", Status);
		itemdata.put("Keywords", Keywords);
		itemdata.put("storeid", storeid);
		itemdata.put("Latitude", Latitude);
		itemdata.put("Longitude", Longitude);
		itemdata.put("districtId", districtId);
		itemdata.put("city", city);
		itemdata.put("page", page);
		itemdata.put("ArrPharmicTypeName", ArrPharmicTypeName);
		itemdata.put("orderBy", orderBy);

		return itemdata;
	}
	
}
