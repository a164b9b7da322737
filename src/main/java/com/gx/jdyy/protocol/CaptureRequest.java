/*
 * Builds the request for a product barcode scan; only BarCode is serialized, so clientVersion and
 * clientName never reach the JSON body.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品条码扫描
 */
public class CaptureRequest extends Model{

	public String clientVersion;
	public String clientName;
	public String BarCode;

	@Override
	public JSONObject toJson() throws JSONException {
	    JSONObject localItemObject = new JSONObject();
		// With BarCode null the request body is an empty JSON object.
		if (BarCode != null) {
            localItemObject.put("BarCode", BarCode);
		}
		return localItemObject;
	}

}
