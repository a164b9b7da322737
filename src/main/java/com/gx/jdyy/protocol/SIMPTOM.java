/*
 * Holds one slide-style entry (id, order number, title, keyword, image, description) and converts
 * it to and from JSON with the same key names in both directions.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SIMPTOM")
public class SIMPTOM extends Model {

	/**
	 * The id is stored under the column "columnID", marked unique, while the JSON reads and writes
	 * it as "Id".
	 */
	@Column(name = "columnID", unique = true)
	public String Id;
	@Column(name = "OrderNo")
	public String OrderNo;
	@Column(name = "slideTitle")
	public String slideTitle;
	@Column(name = "keyword")
	public String keyword;
	@Column(name = "slideImg")
	public String slideImg;
	@Column(name = "Description")
	public String Description;

	@Override
	public void fromJson(JSONObject object) throws JSONException {
		if (null != object) {
			this.Id = object.optString("Id");
			this.slideTitle = object.optString("slideTitle");
			this.keyword = object.optString("keyword");
			this.slideImg = object.optString("slideImg");
			this.Description = object.optString("Description");
			// OrderNo is taken as a string, not a number, so values such as "10" and "9" are kept
			// verbatim with no numeric check.
			this.OrderNo = object.optString("OrderNo");
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("Id", this.Id);
		localItemObject.put("slideTitle", this.slideTitle);
		localItemObject.put("keyword", this.keyword);
		localItemObject.put("slideImg", this.slideImg);
		localItemObject.put("Description", this.Description);
		localItemObject.put("OrderNo", this.OrderNo);

		return localItemObject;
	}
}
