package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's geocoder. Reverse geocoding answers from the place list
 * (Places): the address parts are those of the nearest place (within 20 km, else
 * RESULT_NOT_FOUND), the places around are those within 2 km, nearest first (at most 10). The
 * result reaches the listener on the main thread, as the SDK's does.
 */
public class GeoCoder {
	private static final double AREA = 20000;
	private static final double AROUND = 2000;
	private static final int AROUND_MAX = 10;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null || option.location == null || destroyed) {
			return false;
		}
		// Computed at once on the calling thread, with only the delivery posted; the SDK sends the
		// request to its server and the reply comes later.
		final ReverseGeoCodeResult result = reverse(option.location);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null && !destroyed) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	static ReverseGeoCodeResult reverse(final LatLng at) {
		ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = at;
		List<Places.Place> byDistance = new ArrayList<Places.Place>(Places.all());
		Collections.sort(byDistance, new Comparator<Places.Place>() {
			@Override
			public int compare(Places.Place a, Places.Place b) {
				return Double.compare(Places.distance(at, a.location), Places.distance(at, b.location));
			}
		});
		if (byDistance.isEmpty() || Places.distance(at, byDistance.get(0).location) > AREA) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}
		Places.Place nearest = byDistance.get(0);
		ReverseGeoCodeResult.AddressComponent a = new ReverseGeoCodeResult.AddressComponent();
		a.province = nearest.province;
		a.city = nearest.city;
		a.district = nearest.district;
		a.street = nearest.street;
		a.streetNumber = nearest.streetNumber;
		result.addressDetail = a;
		List<PoiInfo> around = new ArrayList<PoiInfo>();
		for (Places.Place p : byDistance) {
			if (around.size() >= AROUND_MAX || Places.distance(at, p.location) > AROUND) {
				break;
			}
			around.add(p.toPoi(Places.all().indexOf(p)));
		}
		result.poiList = around;
		return result;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
