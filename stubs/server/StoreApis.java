/*
 * Loads store.json once in register into the static seed, which promotionPrice and barcodeProduct
 * also read, so those helpers need register to have run first; the stores, products and areas come
 * from server.data. Promotion tabs list the five highest ids below lastId. Promotion details drop
 * products of offline stores outside the asker's city. The nearby list keeps stores of the asked
 * kind whose name contains the filter. Offline stores must lie within five great-circle
 * kilometres, or share the district id when no position is given. Stores are sorted nearest first,
 * with those of unknown distance last, and paged by six.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shop server's apis of the promotions, store pages, two-hour delivery and barcode lookup.
 * The stores and products are those of shop.json; store.json adds each store's services and
 * count of evaluations, the promotions (each of a type, the tab it is listed under, with its
 * products at their promotion prices) and the products' bar codes.
 */
class StoreApis {
	/** Promotions per page, and stores per page (the app counts its pages by six). */
	static final int PROMOTION_PAGE = 5;
	static final int STORE_PAGE = 6;
	/** How far, in km, a store delivers within two hours. */
	static final double TWO_HOUR_KM = 5;
	private static JSONObject seed;

	static void register(final ShopServer server) throws java.io.IOException {
		seed = ShopData.load("store.json");
		final List<JSONObject> customers = Collections.synchronizedList(new ArrayList<JSONObject>());

		// the promotions of one type (the tab's title), newest first; lastId pages on from there
		server.api("QueryPromotionActivityByTitle", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				String type = request.optString("title");
				int lastId = request.has("lastId") ? Integer.parseInt(request.getString("lastId")) : Integer.MAX_VALUE;
				List<JSONObject> found = new ArrayList<JSONObject>();
				JSONArray promotions = seed.getJSONArray("promotions");
				for (int i = 0; i < promotions.length(); i++) {
					JSONObject promotion = promotions.getJSONObject(i);
					if (promotion.getString("type").equals(type) && promotion.getInt("id") < lastId) {
						found.add(promotion);
					}
				}
				Collections.sort(found, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return b.optInt("id") - a.optInt("id");
					}
				});
				JSONArray data = new JSONArray();
				for (JSONObject promotion : found.subList(0, Math.min(PROMOTION_PAGE, found.size()))) {
					data.put(new JSONObject().put("PromotionActivityID", promotion.getString("id"))
							.put("Title", promotion.getString("title")).put("pic", promotion.getString("pic")));
				}
				return ShopServer.ok(data);
			}
		});

		// one promotion's picture and its products that reach the asker's city, at promotion prices
		server.api("QueryPromotionActivityDetails", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject promotion = null;
				JSONArray promotions = seed.getJSONArray("promotions");
				for (int i = 0; i < promotions.length(); i++) {
					if (promotions.getJSONObject(i).getString("id").equals(request.optString("promotionActivityid"))) {
						promotion = promotions.getJSONObject(i);
					}
				}
				if (promotion == null) {
					return ShopServer.fail("没有该活动");
				}
				String city = request.optString("city");
				JSONArray products = new JSONArray();
				JSONArray items = promotion.getJSONArray("products");
				for (int i = 0; i < items.length(); i++) {
					JSONObject product = server.data.find("products", items.getJSONObject(i).getString("id"));
					JSONObject store = product == null ? null : server.data.find("stores", product.getString("storeId"));
					if (store == null || !store.optBoolean("online") && !city.isEmpty() && !city.equals(cityOf(server, store))) {
						continue;
					}
					products.put(new JSONObject().put("productID", product.getString("id"))
							.put("Merchandiseid", product.getString("id")).put("Cname", product.getString("name"))
							.put("TName", product.getString("name")).put("Specification", product.getString("spec"))
							.put("Producer", product.getString("factory")).put("Fit", fit(product))
							.put("NetPrice", price(product.getDouble("price")))
							.put("pNetprice", price(items.getJSONObject(i).getDouble("price")))
							.put("Marketprice", price(product.getDouble("marketPrice")))
							.put("Spic", product.getString("pic")).put("pic", product.getString("pic"))
							.put("IsPdrug", product.optBoolean("prescription") ? "1" : "0")
							.put("StoreId", store.getString("id")).put("StoreName", store.getString("name"))
							.put("BusinessAreaId", store.getString("areaId")).put("shipping", shipping(store))
							.put("StoreStockNum", String.valueOf(product.optInt("stock"))));
				}
				return ShopServer.ok(new JSONObject().put("pic", promotion.getString("pic")).put("product", products));
			}
		});

		// one store's page head: picture, position, telephone, services and way of delivery
		server.api("StoreDateil", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject store = server.data.find("stores", request.optString("storeid"));
				if (store == null) {
					return ShopServer.fail("没有该药店");
				}
				JSONObject info = info(seed, store);
				return ShopServer.ok(new JSONObject().put("storeId", store.getString("id"))
						.put("StoreName", store.getString("name")).put("Address", store.getString("address"))
						.put("tel", store.getString("phone")).put("Picture", store.getString("pic"))
						.put("LatitudeX", String.valueOf(store.getDouble("y")))
						.put("LongitudeY", String.valueOf(store.getDouble("x")))
						.put("IsYibaodian", flag(info, "yibao")).put("Is24hour", String.valueOf(info.optBoolean("allDay")))
						.put("OnSiteDoctors", flag(info, "doctors")).put("HerbalMedicine", flag(info, "herbs"))
						.put("MedicineDecoction", flag(info, "decoction")).put("Shipping", shipping(store)));
			}
		});

		// the stores near the asker: Shipping "" the shops that deliver there within two hours,
		// "3" the online shops; nearest first, six a page, filtered by a part of the name
		server.api("NearbyStoreScreeningTuning", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				boolean online = "3".equals(request.optString("Shipping"));
				String name = request.optString("shopName");
				Double latitude = number(request.optString("Latitude"));
				Double longitude = number(request.optString("Longitude"));
				String areaId = request.optString("districtId");
				final List<JSONObject> found = new ArrayList<JSONObject>();
				JSONArray stores = server.data.list("stores");
				for (int i = 0; i < stores.length(); i++) {
					JSONObject store = stores.getJSONObject(i);
					if (store.optBoolean("online") != online || !store.getString("name").contains(name)) {
						continue;
					}
					Double km = latitude == null || longitude == null ? null
							: km(latitude, longitude, store.getDouble("y"), store.getDouble("x"));
					if (!online && (km != null ? km > TWO_HOUR_KM : !store.getString("areaId").equals(areaId))) {
						continue;
					}
					JSONObject info = info(seed, store);
					found.add(new JSONObject().put("storeId", store.getString("id"))
							.put("StoreName", store.getString("name")).put("Address", store.getString("address"))
							.put("tel", store.getString("phone")).put("Picture", store.getString("pic"))
							.put("Latitude", String.valueOf(store.getDouble("y")))
							.put("Longitude", String.valueOf(store.getDouble("x")))
							.put("Distance", km == null ? "" : String.valueOf(km))
							.put("ShopEvaluation", String.valueOf(store.optDouble("score", 5)))
							.put("EvaluationTimes", String.valueOf(info.optInt("evaluations")))
							.put("IsYibaodian", flag(info, "yibao")).put("Is24Hour", flag(info, "allDay"))
							.put("OnSiteDoctors", flag(info, "doctors")).put("HerbalMedicine", flag(info, "herbs"))
							.put("MedicineDecoction", flag(info, "decoction")).put("Shipping", shipping(store))
							.put("BusinessAreaId", store.getString("areaId")));
				}
				Collections.sort(found, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return Double.compare(distance(a), distance(b));
					}
				});
				int page = Math.max(1, request.optInt("page", 1));
				JSONArray data = new JSONArray();
				for (int i = (page - 1) * STORE_PAGE; i < Math.min(found.size(), page * STORE_PAGE); i++) {
					data.put(found.get(i));
				}
				return ShopServer.ok(data);
			}
		});

		// a mobile number left where no store delivers yet, to be told when one opens
		server.api("FocusCustomer", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				if (request.optString("mobile").isEmpty()) {
					return ShopServer.fail("请输入手机号码");
				}
				customers.add(new JSONObject().put("mobile", request.getString("mobile"))
						.put("city", request.optString("city")).put("clientName", request.optString("clientName"))
						.put("clientVersion", request.optString("clientVersion")));
				return ShopServer.ok(null);
			}
		});

		// the product number of a scanned bar code, as "Num"
		server.api("apiMerchandiseNum", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				String id = barcodeProduct(request.optString("BarCode"));
				if (id.isEmpty() || server.data.find("products", id) == null) {
					return ShopServer.fail("没有找到该商品");
				}
				return ShopServer.ok(null).put("Num", id);
			}
		});
	}

	/** A store's services and evaluations from store.json (none when it has no entry). */
	static JSONObject info(JSONObject seed, JSONObject store) throws Exception {
		JSONObject info = seed.getJSONObject("storeInfo").optJSONObject(store.getString("id"));
		return info == null ? new JSONObject() : info;
	}

	static String flag(JSONObject info, String name) {
		return info.optBoolean(name) ? "1" : "0";
	}

	/** The store's own way of delivery: "1" pick-up, "2" two-hour delivery, "3" parcel delivery. */
	static String shipping(JSONObject store) {
		return ProductApis.shipping(store);
	}

	/** The product of a bar code, or "". */
	static String barcodeProduct(String code) {
		return seed.optJSONObject("barcodes").optString(code);
	}

	/** The price of a product in the first promotion that lists it below its own price, or null. */
	static Double promotionPrice(JSONObject product) {
		JSONArray promotions = seed.optJSONArray("promotions");
		for (int i = 0; i < promotions.length(); i++) {
			JSONArray items = promotions.optJSONObject(i).optJSONArray("products");
			for (int j = 0; j < items.length(); j++) {
				if (items.optJSONObject(j).optString("id").equals(product.optString("id"))
						&& items.optJSONObject(j).optDouble("price") < product.optDouble("price")) {
					return items.optJSONObject(j).optDouble("price");
				}
			}
		}
		return null;
	}

	static String cityOf(ShopServer server, JSONObject store) {
		JSONObject area = server.data.find("areas", store.optString("areaId"));
		return area == null ? "" : area.optString("city");
	}

	static String fit(JSONObject product) throws Exception {
		JSONArray keywords = product.optJSONArray("keywords");
		StringBuilder fit = new StringBuilder();
		for (int i = 0; keywords != null && i < keywords.length(); i++) {
			fit.append(i == 0 ? "用于" : "、").append(keywords.getString(i));
		}
		return fit.toString();
	}

	static String price(double price) {
		return String.format("%.2f", price);
	}

	static Double number(String text) {
		try {
			return Double.valueOf(text);
		} catch (RuntimeException e) {
			return null;
		}
	}

	static double distance(JSONObject store) {
		Double km = number(store.optString("Distance"));
		return km == null ? Double.MAX_VALUE : km;
	}

	/** The great-circle distance in km, rounded to metres. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return Math.round(6371000 * 2 * Math.asin(Math.sqrt(a))) / 1000.0;
	}
}
