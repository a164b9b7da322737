/*
 * Represents one customer review of a product, mapped to a table through the @Table and @Column
 * annotations and converted to and from JSON under the same six keys. fromJson reads each key as a
 * string, and toJson writes the fields back under identical names, so a parsed object keeps its
 * values on a round trip.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GUEST_REMARK")
public class GUEST_REMARK extends Model {

	@Column(name = "productID")
	public String	productID;
	@Column(name = "RemarkContent")
	public String	RemarkContent;
	@Column(name = "CreateTime")
	public String	CreateTime;
	@Column(name = "UserName")
	public String	UserName;
	@Column(name = "RemarkGrade")
	public String	RemarkGrade;
	@Column(name = "GuestRemarkID")
	public String	GuestRemarkID;

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// Each field comes from optString, so a missing key gives an empty string and not
			// null.
			productID = jsonObject.optString("productID");
			RemarkContent = jsonObject.optString("RemarkContent");
			CreateTime = jsonObject.optString("CreateTime");
			UserName = jsonObject.optString("UserName");
			RemarkGrade = jsonObject.optString("RemarkGrade");
			GuestRemarkID = jsonObject.optString("GuestRemarkID");

		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		// After fromJson with a non-null object none of these fields is null, so all six keys are
		// written; on a hand-built instance, a null field drops its key.
		localItemObject.put("productID", productID);
		localItemObject.put("RemarkContent", RemarkContent);
		localItemObject.put("CreateTime", CreateTime);
		localItemObject.put("UserName", UserName);
		localItemObject.put("RemarkGrade", RemarkGrade);
		localItemObject.put("GuestRemarkID", GuestRemarkID);

		return localItemObject;
	}

}
