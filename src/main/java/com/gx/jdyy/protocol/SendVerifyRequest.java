/*
 * Serialises a login ID, a verification code and a timestamp string into a flat JSON object under
 * their field names; put drops any of the three that is null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class SendVerifyRequest extends Model{
	/**用户Id*/
	public String Loginid;
	/**验证码*/
	public String verify;
	/**时间戳*/
	public String timeString;	
	
	
	@Override
	public JSONObject toJson() throws JSONException{
		JSONObject itemdata = new JSONObject();
		itemdata.put("Loginid", Loginid);
		itemdata.put("verify", verify);
		itemdata.put("timeString", timeString);	

		return itemdata;
	}
	
}
