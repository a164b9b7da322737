/*
 * Describes one app version. fromJson fills nine fields from JSON, and toJson writes them back
 * only when platform, version code, version name and id are all set. It implements Serializable
 * and does not extend Model.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "VersionUpdate")
public class VersionUpdate implements Serializable {

	private static final long serialVersionUID = 1L;
	@Column(name = "VersionUpdateId")
	public String VersionUpdateId;// 版本ID
	@Column(name = "Platform")
	public Integer Platform;// 平台: 1 Android， 2 iphone
	@Column(name = "Describe")
	public String Describe;// string 版本描述
	@Column(name = "FilePath")
	public String FilePath;// string下载地址
	@Column(name = "VersionCode")
	public Integer VersionCode;// 版本号 请以 10进制发送
	@Column(name = "VersionName")
	public String VersionName;// 版本号名称
	@Column(name = "UpdateContent")
	public String UpdateContent;// 版本更新内容
	@Column(name = "UpdateDate")
	public String UpdateDate;// 版本更新发布时间
	@Column(name = "IsForce")
	public Integer IsForce;// 是否强制更新 0 为非强制 1 为强制

	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			this.VersionUpdateId = json.optString("VersionUpdateId");
			// optInt turns a missing or non-numeric value into 0, so Platform, VersionCode and
			// IsForce are never null after a parse; a string such as "12" becomes 12.
			this.Platform = json.optInt("Platform");
			this.Describe = json.optString("Describe");
			this.FilePath = json.optString("FilePath");
			this.VersionCode = json.optInt("VersionCode");
			this.VersionName = json.optString("VersionName");
			this.UpdateContent = json.optString("UpdateContent");
			this.UpdateDate = json.optString("UpdateDate");
			this.IsForce = json.optInt("IsForce");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// optString and optInt never return null, so after fromJson with a non-null object this
		// check always passes. An empty object comes only from fields that were never filled or
		// were set to null.
		if (Platform != null && VersionCode != null && VersionName != null
				&& VersionUpdateId != null) {
			json.put("VersionUpdateId", VersionUpdateId);
			// The platform goes out under "PlayForm", the key softUpdateRequest also sends, while
			// fromJson reads it from "Platform".
			json.put("PlayForm", Platform);
			json.put("Describe", Describe);
			json.put("FilePath", FilePath);
			json.put("VersionCode", VersionCode);
			json.put("VersionName", VersionName);
			json.put("UpdateContent", UpdateContent);
			json.put("UpdateDate", UpdateDate);
			json.put("IsForce", IsForce);
		}
		return json;
	}

}
