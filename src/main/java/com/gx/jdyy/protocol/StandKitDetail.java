/*
 * Maps one stand kit item between JSON and a Model subclass whose fields carry Column names.
 * fromJson and toJson use the same keys, with Name sent and read as "CName". Output from toJson
 * therefore parses back into the same seven string fields, except that a null field, which
 * org.json drops, comes back as an empty string.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "StandKitDetail")
public class StandKitDetail extends Model {

	@Column(name = "StandKitDetailID")
	public String StandKitDetailID;
	@Column(name = "StandKitID")
	public String StandKitID;
	@Column(name = "Name")
	public String Name;
	@Column(name = "Spec")
	public String Spec;
	@Column(name = "Price")
	public String Price;
	@Column(name = "ProductID")
	public String ProductID;
	@Column(name = "Pic")
	public String Pic;
	/**
	 * This flag is not a column and is in neither JSON form, so it stays false after fromJson and
	 * is never sent.
	 */
	public boolean Select=false;

	/**
	 * A missing key becomes an empty string through optString, and a null object leaves every
	 * field unchanged.
	 */
	public void fromJson(JSONObject jObject) throws JSONException {
		if (jObject != null) {
			this.StandKitDetailID = jObject
					.optString("StandKitDetailID");
			this.StandKitID = jObject.optString("StandKitID");
			this.Name = jObject.optString("CName");
			this.Spec = jObject.optString("Spec");
			this.Price = jObject.optString("Price");
			this.ProductID = jObject.optString("ProductID");
			this.Pic = jObject.optString("Pic");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jObject = new JSONObject();
		jObject.put("StandKitDetailID", StandKitDetailID);
		jObject.put("StandKitID", StandKitID);
		jObject.put("CName", Name);
		jObject.put("Spec", Spec);
		jObject.put("Price", Price);
		jObject.put("ProductID", ProductID);
		jObject.put("Pic", Pic);
		return jObject;
	}
}
