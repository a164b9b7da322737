package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the Baidu search stand-in: the small list of places that reverse geocoding and the POI
 * search answer from, read once from the class path (/server/places.json).
 */
public class Places {

	/** One place with its address parts. */
	public static class Place {
		public String name, province, city, district, street, streetNumber;
		public PoiInfo.POITYPE type;
		public LatLng location;

		public PoiInfo toPoi(int index) {
			PoiInfo poi = new PoiInfo();
			poi.uid = "P" + index;
			poi.name = name;
			poi.address = street + streetNumber;
			poi.city = city;
			poi.type = type;
			poi.location = location;
			return poi;
		}
	}

	private static List<Place> all;

	public static synchronized List<Place> all() {
		if (all == null) {
			List<Place> list = new ArrayList<Place>();
			try (InputStream in = Places.class.getResourceAsStream("/server/places.json")) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				JSONArray places = new JSONObject(out.toString("UTF-8")).getJSONArray("places");
				for (int i = 0; i < places.length(); i++) {
					JSONObject o = places.getJSONObject(i);
					Place p = new Place();
					p.name = o.getString("name");
					p.province = o.getString("province");
					p.city = o.getString("city");
					p.district = o.getString("district");
					p.street = o.optString("street");
					p.streetNumber = o.optString("streetNumber");
					p.type = PoiInfo.POITYPE.valueOf(o.optString("type", "POINT"));
					p.location = new LatLng(o.getDouble("latitude"), o.getDouble("longitude"));
					list.add(p);
				}
			} catch (IOException | RuntimeException | org.json.JSONException e) {
				throw new IllegalStateException("/server/places.json", e);
			}
			all = Collections.unmodifiableList(list);
		}
		return all;
	}

	/** Distance in metres. */
	public static double distance(LatLng a, LatLng b) {
		double r = 6371000;
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(h));
	}

	private static final String[] SUFFIXES = { "维吾尔自治区", "壮族自治区", "回族自治区", "特别行政区", "自治区", "省", "市", "区", "县" };

	/** A place name without its administrative endings: "广西壮族自治区南宁市" → "广西南宁". */
	public static String bare(String s) {
		if (s == null) {
			return "";
		}
		for (String suffix : SUFFIXES) {
			s = s.replace(suffix, "");
		}
		return s.trim();
	}
}
