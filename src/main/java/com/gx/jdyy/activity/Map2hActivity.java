/*
 * Shows a Baidu map of stores with their names listed beneath it. Stores whose position cannot be
 * parsed are dropped before anything else uses them, so stores and names stay the same length and
 * in the same order. A list row's position is therefore also the index into stores. The map opens
 * on the first usable store, and tapping a name animates to that store. The MapView's lifecycle
 * calls follow the activity's own.
 */
package com.gx.jdyy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.gx.jdyy.R;
import com.gx.jdyy.framework.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows stores on the map. The extra "location" is a list of maps with the keys Latitude,
 * Longitude and storeName; the map is centred on the first store, and the stores are listed under
 * it: tapping one centres the map on that store.
 */
public class Map2hActivity extends BaseActivity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private final List<HashMap<String, String>> stores = new ArrayList<HashMap<String, String>>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK must be initialised before setContentView inflates the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.map2h);
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The cast is unchecked. A missing extra gives null, and the screen then shows an empty
		// list and an uncentred map.
		List<HashMap<String, String>> given = (List<HashMap<String, String>>) getIntent().getSerializableExtra("location");
		List<String> names = new ArrayList<String>();
		if (given != null) {
			for (HashMap<String, String> store : given) {
				// a store without a usable position cannot be shown on the map
				if (position(store) != null) {
					stores.add(store);
					names.add(store.get("storeName"));
				}
			}
		}
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		ListView list = (ListView) findViewById(R.id.map_store_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showStore(position);
			}
		});
		// With no usable store the map keeps its default view.
		if (!stores.isEmpty()) {
			showStore(0);
		}
	}

	private void showStore(int index) {
		// The zoom is one step below the map's maximum, close enough to show the street.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(position(stores.get(index)),
				mBaiduMap.getMaxZoomLevel() - 1));
	}

	private static LatLng position(HashMap<String, String> store) {
		try {
			// Both a missing key and text that is not a number throw a RuntimeException
			// (NullPointerException or NumberFormatException). Example: Latitude "22.8" with
			// Longitude "abc" gives null, and that store is skipped.
			return new LatLng(Double.parseDouble(store.get("Latitude")), Double.parseDouble(store.get("Longitude")));
		} catch (RuntimeException e) {
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
