/*
 * Holds a store record with location, rating, service flags and a list of STORE_FORMAT entries,
 * all filled by fromJson; toJson is not overridden here. Besides the JSON-backed fields, it keeps
 * select and defaultPrice, which fromJson never touches.
 */
package com.gx.jdyy.protocol;

import com.gx.jdyy.external.Column;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.external.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "STORE")
public class STORE extends Model {

	@Column(name = "storeId")
	public String storeId;
	@Column(name = "StoreName")
	public String StoreName;
	@Column(name = "Picture")
	public String Picture;
	@Column(name = "SPecification")
	public String SPecification;
	@Column(name = "Address")
	public String Address;
	@Column(name = "flag")
	public String flag;
	@Column(name = "PharmacyType")
	public String PharmacyType;
	@Column(name = "Latitude")
	public String Latitude;
	@Column(name = "Longitude")
	public String Longitude;
	@Column(name = "IsYibaodian")
	public String IsYibaodian;
	@Column(name = "Distance")
	public String Distance;
	@Column(name = "ShopEvaluation")
	public String ShopEvaluation;
	@Column(name = "EvaluationTimes")
	public String EvaluationTimes;
	@Column(name = "tel")
	public String tel;
	@Column(name = "MedicineDecoction")
	public String MedicineDecoction;
	@Column(name = "OnSiteDoctors")
	public String OnSiteDoctors;
	@Column(name = "HerbalMedicine")
	public String HerbalMedicine;
	@Column(name = "Shipping")
	public String Shipping;
	@Column(name = "Is24Hour")
	public String Is24Hour;
	@Column(name = "BusinessAreaId")
	public String BusinessAreaId;
	/**
	 * FormatList is appended to on every fromJson call, while giftCondition is replaced with a
	 * fresh list. A repeated parse therefore duplicates the formats but not the gift conditions.
	 */
	@Column(name = "FormatList")
	public ArrayList<STORE_FORMAT> FormatList = new ArrayList<STORE_FORMAT>();
	/**
	 * Defaults to 0 and stays there unless other code sets it; it has no column annotation and no
	 * JSON key.
	 */
	public int select = 0;
	@Column(name = "giftCondition")
	public ArrayList<String> giftCondition;
	/**
	 * Not read from JSON, so it stays "0" until set elsewhere.
	 */
	public String defaultPrice="0";//默认显示价格的预处理

	@Override
	public void fromJson(JSONObject object) throws JSONException {
		if (null != object) {
			this.storeId = object.optString("storeId");
			// Location and distance values stay strings; for example, "Latitude": 22.8 becomes
			// "22.8" through optString.
			this.Distance = object.optString("Distance");
			this.StoreName = object.optString("StoreName");
			this.Address = object.optString("Address");
			this.Latitude = object.optString("Latitude");
			this.Longitude = object.optString("Longitude");

			this.SPecification = object.optString("SPecification");
			this.flag = object.optString("flag");
			this.ShopEvaluation=object.optString("ShopEvaluation");
			this.EvaluationTimes=object.optString("EvaluationTimes");
			this.tel=object.optString("tel");
			this.Picture = object.optString("Picture");
			this.IsYibaodian = object.optString("IsYibaodian");
			this.PharmacyType = object.optString("PharmacyType");
			this.MedicineDecoction = object
					.optString("MedicineDecoction");
			this.OnSiteDoctors = object.optString("OnSiteDoctors");
			this.HerbalMedicine = object.optString("HerbalMedicine");
			this.Shipping = object.optString("Shipping");
			this.Is24Hour = object.optString("Is24Hour");
			this.BusinessAreaId = object.optString("BusinessAreaId");
			JSONArray dataJson = new JSONArray();
			// optJSONArray returns null for an absent or non-array key, and in that case the list
			// is left unchanged.
			dataJson = object.optJSONArray("FormatList");
			if (null != dataJson) {
				for (int i = 0; i < dataJson.length(); i++) {
					JSONObject localItemObject = dataJson.getJSONObject(i);
					STORE_FORMAT localItemData = new STORE_FORMAT();
					localItemData.fromJson(localItemObject);
					FormatList.add(localItemData);
				}
			}

			// After a non-null object is parsed, giftCondition is never null: with no
			// "giftCondition" array it is an empty list.
			giftCondition=new ArrayList<>();
			JSONArray couponList = object.optJSONArray("giftCondition");
			if (null != couponList) {
				for (int i = 0; i < couponList.length(); i++) {
					String localString=couponList.getString(i);
					giftCondition.add(localString);
				}
			}
		}
	}

}
