package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's POI search, answering from the place list (Places). A place
 * is in the city asked for when the city names its province, city or district (endings such as
 * 省/市/区 aside). It matches the keyword when its name or street address contains it, or when
 * its province, city and district written one after another contain it ("广东广州天河区"
 * finds the places of 天河区). Results come a page at a time, on the main thread; none found
 * gives RESULT_NOT_FOUND.
 */
public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		if (option == null || destroyed) {
			return false;
		}
		// Computed at once on the calling thread, with only the delivery posted; the SDK's search
		// goes to its server and answers later.
		final PoiResult result = search(option);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null && !destroyed) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	static PoiResult search(PoiCitySearchOption option) {
		String city = Places.bare(option.city);
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		String bareKeyword = Places.bare(keyword);
		List<Places.Place> all = Places.all();
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		if (keyword.length() > 0) {
			for (int i = 0; i < all.size(); i++) {
				Places.Place p = all.get(i);
				boolean inCity = city.length() == 0 || city.equals(Places.bare(p.province))
						|| city.equals(Places.bare(p.city)) || city.equals(Places.bare(p.district));
				String street = p.street + p.streetNumber;
				boolean matches = p.name.contains(keyword) || street.contains(keyword)
						|| (bareKeyword.length() > 0
								&& Places.bare(p.province + p.city + p.district).contains(bareKeyword));
				if (inCity && matches) {
					found.add(p.toPoi(i));
				}
			}
		}
		PoiResult result = new PoiResult();
		result.total = found.size();
		int capacity = option.pageCapacity > 0 ? option.pageCapacity : 10;
		int from = Math.max(0, option.pageNum) * capacity;
		if (from >= found.size()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}
		result.pois = new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + capacity)));
		return result;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
