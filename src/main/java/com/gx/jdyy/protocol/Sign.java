/*
 * Holds the results of a check-in as four ints: the reward cents, the total and consecutive day
 * counts, and the extra reward cents. They are read with optInt and written back under the same
 * keys.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到类
 */
@Table(name = "Sign")
public class Sign extends Model{
	/** 签到赏金 */
	@Column(name = "SignCents")
	public int SignCents;
	/** 累计签到天数  */
	@Column(name = "TotalDays")
	public int TotalDays;
	/** 连续签到天数 */
	@Column(name = "Days")
	public int Days;
	/** 超额累计签到赏金  */
	@Column(name = "SignDaysCents")
	public int SignDaysCents;
	
	
	@Override
	public void fromJson(JSONObject json) throws JSONException{
		if(json!=null){	
			// optInt yields 0 for a missing key and also parses numeric text, so "TotalDays":"12"
			// becomes 12 and an absent Days becomes 0.
			this.SignCents=json.optInt("SignCents");
			this.TotalDays=json.optInt("TotalDays");
			this.Days=json.optInt("Days");
			this.SignDaysCents=json.optInt("SignDaysCents");
		}
	} 
	
	@Override
	public JSONObject toJson() throws JSONException{
		JSONObject itemdata = new JSONObject();
		
		// The ints are always present, so the output has all four keys, zeros included.
		itemdata.put("SignCents", this.SignCents);
		itemdata.put("TotalDays", this.TotalDays);
		itemdata.put("Days", this.Days);
		itemdata.put("SignDaysCents", this.SignDaysCents);
		
		return itemdata;
	}
	
	
	
}
