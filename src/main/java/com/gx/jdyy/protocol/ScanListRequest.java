/*
 * Collects the filters for a product list search and turns them into one flat JSON object with
 * toJson. The filters are status, keywords, store, latitude and longitude, district and city,
 * paging, common name, dosage form, sort order and pickup flag. Each value goes out under a key
 * equal to its field name.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanListRequest extends Model{
	/**产品状态*/
	public String Status;
	/**关键字*/
	public String Keywords;
	/**商家ID*/
	public String storeid;
	/**纬度*/
	public String Latitude;
	/**经度*/
	public String Longitude;
	/**区ID*/
	public String districtId;	
	/**市名称*/
	public String city;
	/**匹配区域*/
	public String district;
	/**分页参数*/
	public String page;
	/**通用名*/
	public String cname;
	/**剂型*/
	public String jixing;
	/**排序方式*/
	public String orderBy;
	/**是否为自提*/
	public String shipping;
	
	
	@Override
	public JSONObject toJson() throws JSONException{
		// No field is checked for null; org.json's put drops the key for a null value, so a
		// request with only Keywords and page set yields an object with just those two keys.
		JSONObject itemdata = new JSONObject();
		itemdata.put("Status", Status);
		itemdata.put("Keywords", Keywords);
		itemdata.put("storeid", storeid);
		itemdata.put("Latitude", Latitude);
		itemdata.put("Longitude", Longitude);
		itemdata.put("districtId", districtId);
		itemdata.put("city", city);
		itemdata.put("district", district);
		itemdata.put("page", page);
		itemdata.put("cname", cname);
		itemdata.put("jixing", jixing);
		itemdata.put("orderBy", orderBy);
		itemdata.put("shipping", shipping);

		return itemdata;
	}
	
}
