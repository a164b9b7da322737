/*
 * Holds one drug ingredient entry with JSON keys equal to the field names in both directions, and
 * maps to the CHEMICAL table.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药物化学成分（表）
 */
@Table(name = "CHEMICAL")
public class CHEMICAL extends Model {
	@Column(name = "cname")
	public String cname;
	@Column(name = "Brand")
	public String Brand;
	@Column(name = "Description")
	public String Description;
	@Column(name = "IsPdrug")
	public String IsPdrug;// 是属于中、西药,1中药 2西药

	/**
	 * select defaults to "0" and is never read from or written to JSON; it lives only in the local
	 * _select column.
	 */
	@Column(name = "_select")
	public String select = "0";

	@Override
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (null != jsonObject) {
			// Missing keys give empty strings. IsPdrug stays a string, so any check against 1 or 2
			// must compare string forms.
			cname = jsonObject.optString("cname");
			Brand = jsonObject.optString("Brand");
			Description = jsonObject.optString("Description");
			IsPdrug = jsonObject.optString("IsPdrug");
		}

	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("cname", cname);
		localItemObject.put("Brand", Brand);
		localItemObject.put("Description", Description);
		localItemObject.put("IsPdrug", IsPdrug);
		return localItemObject;
	}

}
