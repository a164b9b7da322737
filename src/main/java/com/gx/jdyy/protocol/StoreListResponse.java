/*
 * Parses a response whose "status" goes to STATUS and whose "data" goes to PRODUCT2. Each non-null
 * parse replaces the default PRODUCT2 with a fresh one, so data is never null.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="ProductResponse")
public class StoreListResponse extends Model {
	@Column(name="status")
	public STATUS status;
	@Column(name="data")
	public PRODUCT2 data=new PRODUCT2();

	

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			STATUS status = new STATUS();
			status.fromJson(json.optJSONObject("status"));
			this.status = status;
			PRODUCT2 data = new PRODUCT2();
			data.fromJson(json.optJSONObject("data"));
			this.data = data;
		}
	}

}
