/*
 * Holds store detail data (picture, coordinates, phone, service flags, name, address, shipping and
 * id), all as strings parsed from JSON. fromJson is the only conversion defined here.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class STORE_DETAIL extends Model {
	// 药房基本信息
	public String Picture;// 店铺图片
	/**
	 * Coordinates are read from the keys "LongitudeY" and "LatitudeX", which differ from the
	 * "Longitude" and "Latitude" keys that STORE reads.
	 */
	public String LongitudeY;
	public String LatitudeX;
	public String tel;
	public String HerbalMedicine;
	public String Is24Hour;
	public String IsYibaodian;
	public String MedicineDecoction;
	public String OnSiteDoctors;
	public String StoreName;// 药店名称
	public String Address;// 店铺地址
	public String Shipping;
	public String storeId;


	@Override
	public void fromJson(JSONObject object) throws JSONException {
		if (null != object) {
			this.Picture = object.optString("Picture");// 店铺图片
			this.LongitudeY = object.optString("LongitudeY");
			this.LatitudeX = object.optString("LatitudeX");
			this.tel = object.optString("tel");
			this.HerbalMedicine = object.optString("HerbalMedicine");
			// The key read is "Is24hour" with a lowercase h. JSON keys are case-sensitive, so a
			// payload sending "Is24Hour" leaves this field as "".
			this.Is24Hour = object.optString("Is24hour");
			this.IsYibaodian = object.optString("IsYibaodian");
			this.MedicineDecoction = object.optString("MedicineDecoction");
			this.OnSiteDoctors = object.optString("OnSiteDoctors");
			this.StoreName = object.optString("StoreName");// 药店名称
			this.Address = object.optString("Address");// 店铺地址
			this.Shipping = object.optString("Shipping");
			this.storeId = object.optString("storeId");
		}
	}
}
