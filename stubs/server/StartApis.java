/*
 * Registers two area lookups. The form-posted one returns the id of the area in the asker's county
 * whose x and y are nearest by squared plain distance, or an empty string. The other returns the
 * first district that matches the province, city and county names.
 */
package server;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shop server's area lookups that the start and the settlement use.
 */
class StartApis {

	static void register(final ShopServer server) {
		// the business area of a located point: the nearest area of its county, or nothing
		server.path("/baw/servlet/BusinessAreaHandler", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				if (!"queryBusinessAreaId".equals(form.get("action"))) {
					return "";
				}
				JSONObject best = null;
				double bestDistance = Double.MAX_VALUE;
				JSONArray areas = server.data.list("areas");
				for (int i = 0; i < areas.length(); i++) {
					JSONObject area = areas.getJSONObject(i);
					if (inCounty(area, form.get("province"), form.get("city"), form.get("county"))) {
						double dx = area.getDouble("x") - parse(form.get("x"));
						double dy = area.getDouble("y") - parse(form.get("y"));
						if (dx * dx + dy * dy < bestDistance) {
							bestDistance = dx * dx + dy * dy;
							best = area;
						}
					}
				}
				return best == null ? "" : best.getString("id");
			}
		});
		// the id of the district that a province, city and county name
		server.api("GetDistrictId", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONArray districts = server.data.list("districts");
				for (int i = 0; i < districts.length(); i++) {
					JSONObject district = districts.getJSONObject(i);
					if (inCounty(district, request.optString("province"), request.optString("city"),
							request.optString("county"))) {
						return ShopServer.ok(district.getString("id"));
					}
				}
				return ShopServer.fail("没有该区域");
			}
		});
	}

	/** Whether a place lies in the county; a province is named with or without "省". */
	static boolean inCounty(JSONObject place, String province, String city, String county) {
		return place.optString("province").replace("省", "").equals(String.valueOf(province).replace("省", ""))
				&& place.optString("city").equals(city) && place.optString("county").equals(county);
	}

	private static double parse(String number) {
		try {
			return Double.parseDouble(number);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
