/*
 * Holds one drug category, read from capitalized server keys and written back under
 * lowercase-initial keys, and mapped to the CATEGORY table.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类
 */
@Table(name = "CATEGORY")
public class CATEGORY extends Model {
	@Column(name = "pharmicTypeID")
	public String pharmicTypeID;

	@Column(name = "pharmicType")
	public String pharmicType;
	/**
	 * select starts at "0" and is neither read from nor written to JSON, so it holds only local
	 * state in its own _select column.
	 */
	@Column(name = "_select")
	public String select = "0";

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			pharmicTypeID = jsonObject.optString("PharmicTypeID");
			pharmicType = jsonObject.optString("PharmicType");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("pharmicTypeID", pharmicTypeID);
		localItemObject.put("pharmicType", pharmicType);
		return localItemObject;
	}
}
