/*
 * Converts the kit record's five string fields (id, name, sex, age, note) to and from JSON with
 * matching keys, so toJson output parses back into the same values.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家庭药箱实体类
 *
 */
@Table(name = "STANDKIT")
public class STANDKIT extends Model {

	@Column(name = "StandKitID")// 药箱iD
	public String StandKitID;
	@Column(name = "Name")// 药箱名字
	public String Name;
	@Column(name = "Sex")// 添加人性别
	public String Sex;
	@Column(name = "Age")// 年龄
	public String Age;
	@Column(name = "Note")// 描述
	public String Note;
	@Override
	public void fromJson(JSONObject object) throws JSONException {
		if (null != object) {
			// A null object skips every assignment and leaves the earlier values in place.
			StandKitID = object.optString("StandKitID");
			Name = object.optString("Name");
			Sex = object.optString("Sex");
			// Age is kept as text with no numeric check, so a value such as "abc" is stored
			// unchanged.
			Age = object.optString("Age");
			Note = object.optString("Note");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("StandKitID", this.StandKitID);
		localItemObject.put("Name", this.Name);
		localItemObject.put("Sex", this.Sex);
		localItemObject.put("Age", this.Age);
		localItemObject.put("Note", this.Note);
		return localItemObject;
	}

}
