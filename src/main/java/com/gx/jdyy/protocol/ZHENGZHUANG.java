/*
 * Maps one entry's zname and zhengzhuangid to and from JSON. The select field, stored in the
 * "_select" column, starts as "0" and neither JSON method reads or writes it, so a parse never
 * resets it.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="ZHENGZHUANG")
public class ZHENGZHUANG extends Model{

	@Column(name="zname")
	public String zname;
	@Column(name="zhengzhuangid")
	public String zhengzhuangid;
	@Column(name="_select")
	public String select="0";
	
	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			this.zname = json.optString("zname");
			this.zhengzhuangid = json.optString("zhengzhuangid");
			
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("zname", zname);
		json.put("zhengzhuangid", zhengzhuangid);
		return json;
	}

}
