/*
 * Reads one vote entry from JSON. Every field is a string, and a missing key leaves an empty
 * string rather than null. The class only reads and has no toJson of its own.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "VOTE")
public class VOTE extends Model {

	@Column(name = "flag")
	public String flag;// 是否投票 0为未投票
	@Column(name = "ShowActor")
	public String ShowActor;// 艺人
	@Column(name = "OrderBy")
	public String OrderBy;
	@Column(name = "ShowId")
	public String ShowId;// 活动唯一ID
	@Column(name = "ShowName")
	public String ShowName;// 本次活动名称
	@Column(name = "cou")
	public String cou;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// A null object leaves all six fields as they were.
		if (json != null) {
			this.flag = json.optString("flag");
			this.ShowActor = json.optString("ShowActor");
			this.OrderBy = json.optString("OrderBy");
			this.ShowId = json.optString("ShowId");
			this.ShowName = json.optString("ShowName");
			this.cou = json.optString("cou");
		}
	}
}
