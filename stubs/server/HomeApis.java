/*
 * Registers the home-tab, search, category and symptom apis on the server; each answers from the
 * seed lists in server.data and wraps its result with ShopServer.ok or ShopServer.fail. search
 * filters the products by the request's Status, store, disease, generic name, category name,
 * shipping and chosen filter values, then sorts them by sales or price. page cuts that list into
 * pages of PAGE rows and adds each row's store, category and distance fields. inCategory and
 * categoryNames climb the category tree by parentId. Nothing is kept between requests: every call
 * reads the seed lists again.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shop server's apis of the home tab, keyword search, categories and symptom lookup. They
 * answer from shop.json: the products (each at its store, with its generic name "cname", dosage
 * "form", keywords, symptoms and category), the stores (with the "shipping" they offer: 1 pickup,
 * 2 two-hour delivery, 3 express), the category tree, the hot keywords, the body parts, symptoms
 * and diseases, the filter groups (each a product field), and the home page's banners, columns,
 * guides and articles.
 */
class HomeApis {
	/** Products per page of a list (the app counts its pages by six). */
	static final int PAGE = 6;
	/** Hot-selling goods on the home page. */
	static final int HOT_SELLING = 6;

	static void register(final ShopServer server) {
		// the home page: banners, promoted columns, guides, news titles and the hot-selling goods
		// of the business area (its stores' products and the online stores')
		server.api("AdIndexColumn", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject data = new JSONObject();
				JSONArray player = new JSONArray();
				for (JSONObject banner : list(server, "banners")) {
					player.put(new JSONObject().put("PlayerId", banner.optInt("id"))
							.put("activityType", banner.optInt("type")).put("slideTitle", banner.optString("title"))
							.put("slideImg", banner.optString("image")).put("slideUrl", banner.optString("url"))
							.put("orderby", banner.optString("order")));
				}
				data.put("player", player);
				JSONArray columns = new JSONArray();
				for (JSONObject column : list(server, "columns")) {
					columns.put(new JSONObject().put("Id", column.optString("id"))
							.put("slideTitle", column.optString("title")).put("keyword", column.optString("keyword"))
							.put("slideImg", column.optString("image"))
							.put("Description", column.optString("description"))
							.put("OrderNo", column.optString("order")));
				}
				data.put("Column", columns);
				JSONArray guides = new JSONArray();
				for (JSONObject guide : list(server, "guides")) {
					guides.put(new JSONObject().put("HomeGuideId", guide.optString("id"))
							.put("Pic", guide.optString("pic")).put("Name", guide.optString("name"))
							.put("OrderBy", guide.optString("order")).put("PharmicType", guide.optString("category")));
				}
				data.put("Guide", guides);
				JSONArray news = new JSONArray();
				for (JSONObject article : list(server, "articles")) {
					news.put(new JSONObject().put("title", article.optString("title"))
							.put("IHealthTypeID", article.optString("id")));
				}
				data.put("ConsultingTypeList", news);
				String area = request.optString("BusinessCircleId");
				List<JSONObject> goods = new ArrayList<JSONObject>();
				for (JSONObject product : list(server, "products")) {
					JSONObject store = server.data.find("stores", product.optString("storeId"));
					if (area.isEmpty() || store == null || store.optBoolean("online")
							|| area.equals(store.optString("areaId"))) {
						goods.add(product);
					}
				}
				Collections.sort(goods, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return b.optInt("sales") - a.optInt("sales");
					}
				});
				JSONArray hot = new JSONArray();
				for (JSONObject product : goods.subList(0, Math.min(HOT_SELLING, goods.size()))) {
					hot.put(new JSONObject().put("merchandiseID", product.optString("id"))
							.put("nPrice", money(product.optDouble("price")))
							.put("price", money(product.optDouble("marketPrice")))
							.put("cName", product.optString("name")).put("productImg", product.optString("pic"))
							.put("SPecification", product.optString("spec")));
				}
				data.put("goods", hot);
				return ShopServer.ok(data);
			}
		});

		// one article of the news
		server.api("GetConsultingById", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject article = server.data.find("articles", request.optString("ConsultingID"));
				if (article == null) {
					return ShopServer.fail("没有该资讯");
				}
				return ShopServer.ok(new JSONObject().put("contentID", article.optString("id"))
						.put("title", article.optString("title")).put("picture", article.optString("picture"))
						.put("content", article.optString("content")));
			}
		});

		// the keywords that contain what was typed (all of them for nothing typed): the hot
		// keywords first, then the product names
		server.api("QueryKeysWord", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				String key = request.optString("Keysword").trim();
				Map<String, String> words = new LinkedHashMap<String, String>();
				for (JSONObject keyword : list(server, "keywords")) {
					if (!words.containsKey(keyword.optString("word"))) {
						words.put(keyword.optString("word"), keyword.optString("id"));
					}
				}
				for (JSONObject product : list(server, "products")) {
					if (!words.containsKey(product.optString("name"))) {
						words.put(product.optString("name"), product.optString("id"));
					}
				}
				JSONArray data = new JSONArray();
				for (Map.Entry<String, String> word : words.entrySet()) {
					if (word.getKey().contains(key)) {
						data.put(new JSONObject().put("KeyswordId", word.getValue()).put("Keysword", word.getKey()));
					}
				}
				return ShopServer.ok(data);
			}
		});

		// the products that a search finds, page by page
		server.api("GetProductByKeywords", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				return ShopServer.ok(page(server, request, search(server, request, true, true)));
			}
		});
		// the same without the generic-name filter
		server.api("GetProductByKeywordsNoCname", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				return ShopServer.ok(page(server, request, search(server, request, false, true)));
			}
		});

		// the filter groups of what a search finds: for each group (a product field) the values
		// that the found products have
		server.api("QueryKeyswordClassify", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				List<JSONObject> found = search(server, request, true, false);
				JSONArray data = new JSONArray();
				for (JSONObject filter : list(server, "filters")) {
					Set<String> values = new LinkedHashSet<String>();
					for (JSONObject product : found) {
						if (!product.optString(filter.optString("field")).isEmpty()) {
							values.add(product.optString(filter.optString("field")));
						}
					}
					if (values.isEmpty()) {
						continue;
					}
					JSONArray details = new JSONArray();
					int n = 0;
					for (String value : values) {
						details.put(new JSONObject().put("KeyswordClassifyDetailId", filter.optString("id") + "-" + (++n))
								.put("KeyswordClassify", value));
					}
					data.put(new JSONObject().put("KeyswordClassifyId", filter.optString("id"))
							.put("KeyswordClassify", filter.optString("name")).put("KeyswordClassifyDetails", details));
				}
				return ShopServer.ok(data);
			}
		});

		// the keywords of the products of a category
		server.api("GetSymtomKeyword", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				Set<String> words = new LinkedHashSet<String>();
				for (JSONObject product : list(server, "products")) {
					if (inCategory(server, product, request.optString("parentId"))) {
						JSONArray keywords = product.optJSONArray("keywords");
						for (int i = 0; keywords != null && i < keywords.length(); i++) {
							words.add(keywords.getString(i));
						}
					}
				}
				JSONArray data = new JSONArray();
				for (String word : words) {
					data.put(new JSONObject().put("symtom", word));
				}
				return ShopServer.ok(data);
			}
		});

		// the generic names of a category, those of products with one of the keywords ("keys",
		// comma-separated) when some are given
		server.api("PharmicTypeLevel3", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				Set<String> keys = split(request.optString("keys"));
				Map<String, JSONObject> generics = new LinkedHashMap<String, JSONObject>();
				for (JSONObject product : list(server, "products")) {
					if (inCategory(server, product, request.optString("parentId"))
							&& (keys.isEmpty() || !Collections.disjoint(keys, strings(product.optJSONArray("keywords"))))
							&& !generics.containsKey(product.optString("cname"))) {
						generics.put(product.optString("cname"), new JSONObject().put("cname", product.optString("cname"))
								.put("Brand", product.optString("factory")).put("Description", product.optString("fit"))
								.put("IsPdrug", product.optBoolean("prescription") ? "1" : "0"));
					}
				}
				return ShopServer.ok(new JSONArray(generics.values()));
			}
		});

		// the symptoms of a body part, and the diseases with one of them
		server.api("apiGetZhengZhuangJiBing", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONArray zhengzhuang = new JSONArray();
				Set<String> ids = new LinkedHashSet<String>();
				for (JSONObject symptom : list(server, "symptoms")) {
					if (symptom.optString("part").equals(request.optString("buweiid"))) {
						ids.add(symptom.optString("id"));
						zhengzhuang.put(new JSONObject().put("zname", symptom.optString("name"))
								.put("zhengzhuangid", symptom.optString("id")));
					}
				}
				return ShopServer.ok(null).put("zhengzhuang", zhengzhuang).put("jibing", diseases(server, ids));
			}
		});

		// the diseases with a symptom
		server.api("apiGetJiBingZhengZhuangID", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				Set<String> ids = new LinkedHashSet<String>();
				ids.add(request.optString("zhengzhuangid"));
				return ShopServer.ok(null).put("jibing", diseases(server, ids));
			}
		});

		// one disease
		server.api("apiGetJibing", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject disease = server.data.find("diseases", request.optString("jibingId"));
				if (disease == null) {
					return ShopServer.fail("没有该疾病");
				}
				return ShopServer.ok(new JSONObject().put("illname", disease.optString("name"))
						.put("jibingId", disease.optString("id")).put("brief", disease.optString("brief")));
			}
		});

		// a new token for the symptom self-check page
		server.api("tpp", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				return ShopServer.ok(new JSONObject().put("token", UUID.randomUUID().toString().replace("-", "")));
			}
		});
	}

	/** The items of a seed list. */
	static List<JSONObject> list(ShopServer server, String name) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		JSONArray array = server.data.list(name);
		for (int i = 0; i < array.length(); i++) {
			items.add(array.optJSONObject(i));
		}
		return items;
	}

	/**
	 * The products that a search request finds, in the order asked: "Status" says what
	 * "Keywords" is (1 a product's code, 2 words, 3 a category id, 4 all of a store, 5 words in a
	 * store), "storeid" keeps one store's, "jibing" those for a disease (by name), "cname" one
	 * generic name, "jixing" the filter values chosen (comma-separated; any of a group's values),
	 * "ArrPharmicTypeName" a category by name, "shipping" one way of delivery.
	 */
	static List<JSONObject> search(ShopServer server, JSONObject request, boolean byCname, boolean byFilters) {
		String status = request.optString("Status");
		String keywords = request.optString("Keywords").trim();
		String storeId = request.optString("storeid");
		String cname = request.optString("cname");
		String shipping = request.optString("shipping");
		String typeName = request.optString("ArrPharmicTypeName");
		Set<String> chosen = split(request.optString("jixing"));
		Set<String> diseaseSymptoms = null;
		if (!request.optString("jibing").isEmpty()) {
			diseaseSymptoms = new LinkedHashSet<String>();
			for (JSONObject disease : list(server, "diseases")) {
				if (disease.optString("name").equals(request.optString("jibing"))) {
					diseaseSymptoms.addAll(strings(disease.optJSONArray("symptoms")));
				}
			}
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject product : list(server, "products")) {
			JSONObject store = server.data.find("stores", product.optString("storeId"));
			boolean match;
			if (status.equals("1")) {
				match = keywords.equals(product.optString("id")) || product.optString("id").equals(StoreApis.barcodeProduct(keywords));
			} else if (status.equals("3")) {
				match = inCategory(server, product, keywords);
			} else if (status.equals("2") || status.equals("5")) {
				match = keywords.isEmpty() || containsIn(words(server, product), keywords);
			} else {
				match = true;
			}
			if (!storeId.isEmpty() && !storeId.equals(product.optString("storeId"))) {
				match = false;
			}
			if (diseaseSymptoms != null && Collections.disjoint(diseaseSymptoms, strings(product.optJSONArray("symptoms")))) {
				match = false;
			}
			if (byCname && cname != null && !cname.isEmpty() && !cname.equals(product.optString("cname"))) {
				match = false;
			}
			if (!typeName.isEmpty() && !categoryNames(server, product.optString("category")).contains(typeName)) {
				match = false;
			}
			if (!shipping.isEmpty() && (store == null || !shipping.equals(store.optString("shipping")))) {
				match = false;
			}
			if (byFilters && !chosen.isEmpty()) {
				for (JSONObject filter : list(server, "filters")) {
					Set<String> values = new LinkedHashSet<String>();
					for (JSONObject other : list(server, "products")) {
						values.add(other.optString(filter.optString("field")));
					}
					values.retainAll(chosen);
					if (!values.isEmpty() && !values.contains(product.optString(filter.optString("field")))) {
						match = false;
					}
				}
			}
			if (match) {
				found.add(product);
			}
		}
		final String orderBy = request.optString("orderBy");
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				if (orderBy.equals("2")) {
					return b.optInt("sales") - a.optInt("sales");
				}
				if (orderBy.equals("3")) {
					return Double.compare(a.optDouble("price"), b.optDouble("price"));
				}
				return 0;
			}
		});
		return found;
	}

	/** One page ("page", from 1) of found products, as the app's product rows. */
	static JSONArray page(ShopServer server, JSONObject request, List<JSONObject> found) throws Exception {
		int page = Math.max(1, request.optInt("page", 1));
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
			JSONObject product = found.get(i);
			JSONObject store = server.data.find("stores", product.optString("storeId"));
			if (store == null) {
				store = new JSONObject();
			}
			String distance = "";
			if (!request.optString("Latitude").isEmpty() && !request.optString("Longitude").isEmpty()
					&& store.has("x")) {
				distance = String.format("%.3f", km(request.optDouble("Latitude"), request.optDouble("Longitude"),
						store.optDouble("y"), store.optDouble("x")));
			}
			List<String> names = categoryNames(server, product.optString("category"));
			rows.put(new JSONObject().put("Productid", product.optString("id")).put("Cname", product.optString("cname"))
					.put("tname", product.optString("name")).put("Specification1", product.optString("spec"))
					.put("Specification2", product.optString("form")).put("Specification3", product.optString("factory"))
					.put("Fit", product.optString("fit")).put("Netprice", money(product.optDouble("marketPrice")))
					.put("pNetprice", money(product.optDouble("price")))
					.put("ArrPharmicTypeName", names.isEmpty() ? "" : names.get(0)).put("pic", product.optString("pic"))
					.put("flag", "1").put("Storeid", store.optString("id")).put("StoreName", store.optString("name"))
					.put("BusinessAreaId", store.optString("areaId")).put("Distance", distance)
					.put("Shipping", store.optString("shipping")).put("IsPdrug", product.optBoolean("prescription") ? "1" : "0")
					.put("StoreStockNum", product.optInt("stock"))
					.put("FreeDelivery", product.optDouble("price") >= store.optDouble("freePostage", Double.MAX_VALUE) ? 1 : 0));
		}
		return rows;
	}

	/** Whether a product's category is the given one or lies under it. */
	static boolean inCategory(ShopServer server, JSONObject product, String categoryId) {
		for (String id = product.optString("category"); !id.isEmpty();) {
			if (id.equals(categoryId)) {
				return true;
			}
			JSONObject category = server.data.find("categories", id);
			id = category == null ? "" : category.optString("parentId");
		}
		return false;
	}

	/** The names of a category and of those above it, its own first. */
	static List<String> categoryNames(ShopServer server, String categoryId) {
		List<String> names = new ArrayList<String>();
		for (JSONObject category = server.data.find("categories", categoryId); category != null;
				category = server.data.find("categories", category.optString("parentId"))) {
			names.add(category.optString("name"));
		}
		return names;
	}

	/** The words a product is found by: its names, maker, keywords, symptoms and categories. */
	static List<String> words(ShopServer server, JSONObject product) {
		List<String> words = new ArrayList<String>();
		words.add(product.optString("name"));
		words.add(product.optString("cname"));
		words.add(product.optString("factory"));
		words.addAll(strings(product.optJSONArray("keywords")));
		for (String id : strings(product.optJSONArray("symptoms"))) {
			JSONObject symptom = server.data.find("symptoms", id);
			if (symptom != null) {
				words.add(symptom.optString("name"));
			}
		}
		words.addAll(categoryNames(server, product.optString("category")));
		return words;
	}

	/** Whether one of the words contains the text. */
	static boolean containsIn(List<String> words, String text) {
		for (String word : words) {
			if (word.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** The diseases with one of the symptoms, as the app's disease rows. */
	static JSONArray diseases(ShopServer server, Set<String> symptomIds) throws Exception {
		JSONArray rows = new JSONArray();
		for (JSONObject disease : list(server, "diseases")) {
			if (!Collections.disjoint(symptomIds, strings(disease.optJSONArray("symptoms")))) {
				rows.put(new JSONObject().put("illname", disease.optString("name"))
						.put("jibingid", disease.optString("id")).put("brief", disease.optString("brief")));
			}
		}
		return rows;
	}

	static List<String> strings(JSONArray array) {
		List<String> strings = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			strings.add(array.optString(i));
		}
		return strings;
	}

	/** The non-empty parts of a comma-separated list. */
	static Set<String> split(String list) {
		Set<String> parts = new LinkedHashSet<String>();
		for (String part : list.split(",")) {
			if (!part.trim().isEmpty()) {
				parts.add(part.trim());
			}
		}
		return parts;
	}

	static String money(double amount) {
		return String.format("%.2f", amount);
	}

	/** The distance in km between two points (degrees). */
	static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
