/*
 * Builds the same flat JSON search request as ScanListRequest, with one extra filter, jibing. Each
 * value goes out under a key equal to its field name.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanListRequest2 extends Model{
	/**status*/
	public String Status;
	/**分词搜索*/
	public String Keywords;
	/**商家唯一id*/
	public String storeid;
	/**纬度*/
	public String Latitude;
	/**经度*/
	public String Longitude;
	/**区ID*/
	public String districtId;	
	/**市*/
	public String city;
	/**区*/
	public String district;
	/**分页*/
	public String page;
	/**检索参数通用名*/
	public String cname;
	/**剂型*/
	public String jixing;
	/**排序方式*/
	public String orderBy;
	/**疾病*/
	public String jibing;
	/**是否自提*/
	public String shipping;
	
	
	@Override
	public JSONObject toJson() throws JSONException{
		// Every field goes straight through put, and a null field drops its key. The server
		// therefore sees only the filters that were set: for example, just Status, page and jibing
		// when nothing else is assigned.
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
		// jibing is the one key this request adds to the ScanListRequest set.
		itemdata.put("jibing", jibing);
		itemdata.put("shipping", shipping);
		
		return itemdata;
	}
	
}
