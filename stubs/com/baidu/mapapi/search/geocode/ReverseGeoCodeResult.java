package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's reverse geocoding result: the address parts of a point and
 * the places around it.
 */
public class ReverseGeoCodeResult extends SearchResult {

	public static class AddressComponent {
		public String province;
		public String city;
		public String district;
		public String street;
		public String streetNumber;
	}

	AddressComponent addressDetail;
	List<PoiInfo> poiList;
	LatLng location;

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}

	/** The whole address, e.g. 广东省广州市天河区天河路100号. */
	public String getAddress() {
		AddressComponent a = addressDetail;
		// Joined here from the address parts; the SDK's result carries the formatted address its
		// server sends back.
		return a == null ? "" : a.province + a.city + a.district + a.street + a.streetNumber;
	}

	public LatLng getLocation() {
		return location;
	}
}
