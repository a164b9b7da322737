/*
 * Request for articles of one type. toJson sends the session under "Session" and renames rssId and
 * title to "ArticleTypeID" and "ArticleType". fromJson reads back only the session.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SelectRssRequest")
public class SelectRssRequest extends Model{
	/**浏览器会话*/
	@Column(name = "session")
	public SESSION session;
	/**文章类型ID*/
	@Column(name = "rssId")
	public String rssId;
	/**文章类型*/
	@Column(name = "title")
	public String title;
	
	
	@Override
	public void fromJson(JSONObject json) throws JSONException{
		if(json!=null){			
			// A new SESSION is made even when "Session" is missing, so session is non-null after
			// any non-null input.
			SESSION session=new SESSION();
			JSONObject jsonSession=new JSONObject();
			jsonSession=json.optJSONObject("Session");
			session.fromJson(jsonSession);
			this.session=session;	
		}
	}
	
	@Override
	public JSONObject toJson() throws JSONException{
		JSONObject itemdata = new JSONObject();
		// session is dereferenced without a check, so it must be set before toJson is called; a
		// null rssId or title just drops its key.
		itemdata.put("Session", session.toJson());
		itemdata.put("ArticleTypeID", rssId);
		itemdata.put("ArticleType", title);	
		
		return itemdata;
	}
	
	
}
