/*
 * Registers the shop server's handlers for the product detail, the shared product page, comments,
 * the cart, favourites and price-drop notices, and keeps each user's cart lines, favourites and
 * dismissed notice ids in three maps keyed by uid, created empty on first read. register must run
 * before any comment is read, because it loads product.json into seed, which comments() reads. The
 * detail and "more stores" replies group every product with the same name by its store, sort the
 * stores by their cheapest format and then by distance, and keep only the first three unless limit
 * is "0". Notices are not stored: each request rebuilds them by comparing a product's current
 * price with the price saved on the favourite or cart line, and drops the ids ("N" plus Fproductid
 * or ShopCartid) the user has deleted. Cart and favourite ids come from one shared counter, so
 * "SC" and "F" numbers never repeat each other.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shop server's apis of the product detail, cart, favourites and price-drop notices. The
 * detail is built from the seed products and stores (a product is sold by every store that has a
 * product of the same name; each such product is one of that store's formats); the comments come
 * from product.json. Carts, favourites and dismissed notices are kept per user (uid) here. A
 * notice is a favourite or a cart line whose product costs less now than when it was added.
 */
class ProductApis {

	/** The cart lines of each user: ShopCartid, productid, storeId, price, cou, shipping. */
	static final Map<String, JSONArray> carts = new ConcurrentHashMap<String, JSONArray>();
	/** The favourites of each user, oldest first: Fproductid, Productid, Storeid, price, time. */
	static final Map<String, List<JSONObject>> favourites = new ConcurrentHashMap<String, List<JSONObject>>();
	/** The notice ids each user deleted. */
	static final Map<String, Set<String>> dismissed = new ConcurrentHashMap<String, Set<String>>();

	private static final AtomicInteger sequence = new AtomicInteger(1);
	/** Favourites per page. */
	private static final int PAGE = 10;
	/** Comments per page. */
	private static final int COMMENT_PAGE = 10;
	/** Stores shown on the detail before "more" is asked for (limit "1"). */
	private static final int STORES_SHOWN = 3;
	private static JSONObject seed;

	static void register(final ShopServer server) {
		// the number of lines in the user's cart
		server.api("SearchCartNum", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				return user == null ? ShopServer.fail("请先登录") : ShopServer.ok(String.valueOf(cartCount(user.optString("uid"))));
			}
		});

		try {
			seed = ShopData.load("product.json");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}

		// the page a shared product links to
		server.path("/product.html", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject product = server.data.find("products", form.get("productID"));
				return product == null ? "<html><body>商品不存在</body></html>" : "<html><head><meta charset=\"utf-8\"><title>"
						+ product.optString("name") + "</title></head><body><p>" + product.optString("name") + " ￥"
						+ money(product.optDouble("price")) + "</p>" + content(product) + "</body></html>";
			}
		});

		// the product with the stores that sell it, its formats, pictures and comments
		server.api("GetMerchandiseAll", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject product = server.data.find("products", request.optString("productID"));
				if (product == null) {
					return ShopServer.fail("商品不存在");
				}
				return ShopServer.ok(detail(server, product, server.user(request), request));
			}
		});

		// all the stores that sell the product (the detail's "more stores")
		server.api("getProDetailStore", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject product = server.data.find("products", request.optString("productID"));
				if (product == null) {
					return ShopServer.fail("商品不存在");
				}
				JSONObject user = server.user(request);
				return ShopServer.ok(new JSONObject().put("StoreList",
						storeList(server, product, user, request, "0".equals(request.optString("limit", "0")))));
			}
		});

		// a page of the product's comments, after the comment id "Page" ("0": from the first)
		server.api("GetProductComment", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				List<JSONObject> all = comments(request.optString("productID"));
				String after = request.optString("Page", "0");
				int from = 0;
				if (!"0".equals(after)) {
					from = all.size();
					for (int i = 0; i < all.size(); i++) {
						if (all.get(i).optString("GuestRemarkID").equals(after)) {
							from = i + 1;
						}
					}
				}
				JSONArray page = new JSONArray();
				for (int i = from; i < all.size() && page.length() < COMMENT_PAGE; i++) {
					page.put(all.get(i));
				}
				return ShopServer.ok(page);
			}
		});

		// puts a product into the cart (or adds to its line); the reply is the cart's item count
		server.api("OnlineShoppingCart", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				JSONObject product = server.data.find("products", request.optString("productid"));
				if (product == null) {
					return ShopServer.fail("商品不存在");
				}
				int count = number(request.optString("cou"), 1);
				if (count < 1) {
					return ShopServer.fail("数量不正确");
				}
				String storeId = request.optString("storeId");
				if (storeId.isEmpty()) {
					storeId = product.optString("storeId");
				}
				JSONArray cart = cart(user.optString("uid"));
				JSONObject line = null;
				for (int i = 0; i < cart.length(); i++) {
					JSONObject one = cart.getJSONObject(i);
					if (one.optString("productid").equals(product.optString("id")) && one.optString("storeId").equals(storeId)) {
						line = one;
					}
				}
				int total = count + (line == null ? 0 : line.optInt("cou"));
				if (total > product.optInt("stock", Integer.MAX_VALUE)) {
					return ShopServer.fail("库存不足");
				}
				if (line == null) {
					String shipping = request.optString("shipping");
					if (shipping.isEmpty()) {
						shipping = shipping(server.data.find("stores", storeId));
					}
					double price = decimal(request.optString("price"), product.optDouble("price"));
					cart.put(new JSONObject().put("ShopCartid", "SC" + sequence.getAndIncrement())
							.put("productid", product.optString("id")).put("storeId", storeId).put("price", price)
							.put("cou", count).put("shipping", shipping).put("time", now()));
				} else {
					line.put("cou", total);
				}
				return ShopServer.ok(String.valueOf(cartCount(user.optString("uid"))));
			}
		});

		// the cart by store, of the nearby stores (shipping 1: pick-up and delivery) or online (3)
		server.api("ShoppingCartSplitScreenShow", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				String wanted = request.optString("shipping");
				Map<String, JSONObject> stores = new LinkedHashMap<String, JSONObject>();
				JSONArray cart = cart(user.optString("uid"));
				for (int i = 0; i < cart.length(); i++) {
					JSONObject line = cart.getJSONObject(i);
					boolean online = "3".equals(line.optString("shipping"));
					if (!wanted.isEmpty() && online != "3".equals(wanted)) {
						continue;
					}
					String storeId = line.optString("storeId");
					if (!stores.containsKey(storeId)) {
						JSONObject store = server.data.find("stores", storeId);
						stores.put(storeId, new JSONObject().put("storeId", storeId)
								.put("storeName", store == null ? "" : store.optString("name")).put("isDelivery", "true")
								.put("remindWord", "").put("merchandise", new JSONArray()));
					}
					JSONObject product = server.data.find("products", line.optString("productid"));
					stores.get(storeId).getJSONArray("merchandise").put(new JSONObject()
							.put("ShopCartid", line.optString("ShopCartid")).put("productid", line.optString("productid"))
							.put("Price", money(product == null ? line.optDouble("price") : price(product)))
							.put("Jixing", product == null ? "" : product.optString("spec"))
							.put("ProductName", product == null ? "" : product.optString("name"))
							.put("Cou", String.valueOf(line.optInt("cou"))).put("Pic", product == null ? "" : product.optString("pic"))
							.put("isPhoneExclusive", "0").put("IsPdrug", product != null && product.optBoolean("prescription") ? "1" : "0")
							.put("isPromPro", isPromPro(product)).put("StoreStockNum", product == null ? "0" : String.valueOf(product.optInt("stock")))
							.put("isGift", "false").put("FreeDelivery", 0));
				}
				return ShopServer.ok(new JSONArray(stores.values()));
			}
		});

		// changes the count of a cart line
		server.api("OnlineShoppingCartUpdate", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				JSONObject line = line(user.optString("uid"), request.optString("shopCartid"));
				if (line == null) {
					return ShopServer.fail("购物车中没有该商品");
				}
				int count = number(request.optString("shopNum"), 0);
				if (count < 1) {
					return ShopServer.fail("数量不正确");
				}
				JSONObject product = server.data.find("products", line.optString("productid"));
				if (product != null && count > product.optInt("stock", Integer.MAX_VALUE)) {
					return ShopServer.fail("库存不足");
				}
				line.put("cou", count);
				return ShopServer.ok(String.valueOf(cartCount(user.optString("uid"))));
			}
		});

		// deletes the cart lines named in shopCartid ([{scid}]); the reply is the items left
		server.api("OnlineShoppingCartDelete", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				JSONArray ids = request.optJSONArray("shopCartid");
				if (ids == null || ids.length() == 0) {
					return ShopServer.fail("请选择要删除的商品");
				}
				for (int i = 0; i < ids.length(); i++) {
					removeFromCart(user.optString("uid"), ids.getJSONObject(i).optString("scid"));
				}
				return ShopServer.ok(String.valueOf(cartCount(user.optString("uid"))));
			}
		});

		// favours a product
		server.api("AddToCollection", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				JSONObject product = server.data.find("products", request.optString("productid"));
				if (product == null) {
					return ShopServer.fail("商品不存在");
				}
				List<JSONObject> list = favourites(user.optString("uid"));
				if (favourite(user.optString("uid"), product.optString("id")) == null) {
					String storeId = request.optString("storeId");
					list.add(new JSONObject().put("Fproductid", "F" + sequence.getAndIncrement())
							.put("Productid", product.optString("id"))
							.put("Storeid", storeId.isEmpty() ? product.optString("storeId") : storeId)
							.put("price", product.optDouble("price")).put("time", now()));
				}
				return ShopServer.ok(null);
			}
		});

		// unfavours a product
		server.api("DeleteCollection", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				if (!unfavour(user.optString("uid"), request.optString("productid"))) {
					return ShopServer.fail("未收藏该商品");
				}
				return ShopServer.ok(null);
			}
		});

		// a page of the favourites, after the one whose Fproductid is lastid ("0": from the first)
		server.api("QueryCollectionByLoginid", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				List<JSONObject> list = favourites(user.optString("uid"));
				String after = request.optString("lastid", "0");
				int from = 0;
				if (!"0".equals(after)) {
					from = list.size();
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).optString("Fproductid").equals(after)) {
							from = i + 1;
						}
					}
				}
				JSONArray page = new JSONArray();
				for (int i = from; i < list.size() && page.length() < PAGE; i++) {
					JSONObject favourite = list.get(i);
					JSONObject product = server.data.find("products", favourite.optString("Productid"));
					page.put(new JSONObject().put("Fproductid", favourite.optString("Fproductid"))
							.put("Productid", favourite.optString("Productid")).put("Storeid", favourite.optString("Storeid"))
							.put("Cname", product == null ? "" : product.optString("name"))
							.put("Netprice", money(product == null ? favourite.optDouble("price") : product.optDouble("price")))
							.put("Spic", product == null ? "" : product.optString("pic"))
							.put("SPecification", product == null ? "" : product.optString("spec")));
				}
				return ShopServer.ok(page);
			}
		});

		// unfavours the products named in deleteId ([{storeId, productid}])
		server.api("DeleteCollectionByProductid", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				JSONArray ids = request.optJSONArray("deleteId");
				if (ids == null || ids.length() == 0) {
					return ShopServer.fail("请选择要删除的收藏");
				}
				for (int i = 0; i < ids.length(); i++) {
					unfavour(user.optString("uid"), ids.getJSONObject(i).optString("productid"));
				}
				return ShopServer.ok(null);
			}
		});

		// the price-drop notices of the favourites (Type 0) and of the cart (Type 1)
		server.api("GetNoticeCollectByUserID", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				// the app reads data.noticeCollectList even from a failed reply
				JSONObject none = new JSONObject().put("noticeCollectList", new JSONArray());
				if (user == null) {
					return ShopServer.fail("请先登录").put("data", none);
				}
				JSONArray notices = notices(server, user.optString("uid"));
				if (notices.length() == 0) {
					return ShopServer.fail("没有相关消息").put("data", none);
				}
				return ShopServer.ok(new JSONObject().put("noticeCollectList", notices));
			}
		});

		// deletes one notice
		server.api("DeleteNoticeCollectByID", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				String id = request.optString("NoticeCollectID");
				JSONArray notices = notices(server, user.optString("uid"));
				for (int i = 0; i < notices.length(); i++) {
					if (notices.getJSONObject(i).optString("NoticeCollectId").equals(id)) {
						dismissed(user.optString("uid")).add(id);
						return ShopServer.ok(null);
					}
				}
				return ShopServer.fail("没有该消息");
			}
		});
	}

	// ---- what other areas read ----

	/** The user's cart lines (ShopCartid, productid, storeId, price, cou, shipping); kept live. */
	static JSONArray cart(String uid) {
		JSONArray cart = carts.get(uid);
		if (cart == null) {
			cart = new JSONArray();
			carts.put(uid, cart);
		}
		return cart;
	}

	/** How many items the user's cart holds (the counts of its lines added up). */
	static int cartCount(String uid) {
		JSONArray cart = cart(uid);
		int count = 0;
		for (int i = 0; i < cart.length(); i++) {
			count += cart.optJSONObject(i).optInt("cou");
		}
		return count;
	}

	/** Takes a line out of the user's cart. */
	static void removeFromCart(String uid, String shopCartId) {
		JSONArray cart = cart(uid);
		for (int i = cart.length() - 1; i >= 0; i--) {
			if (cart.optJSONObject(i).optString("ShopCartid").equals(shopCartId)) {
				cart.remove(i);
			}
		}
	}

	// ---- the detail ----

	private static JSONObject detail(ShopServer server, JSONObject product, JSONObject user, JSONObject request)
			throws Exception {
		String uid = user == null ? "" : user.optString("uid");
		JSONObject store = server.data.find("stores", product.optString("storeId"));
		double price = product.optDouble("price");
		JSONArray bigPic = new JSONArray().put(new JSONObject().put("pic", product.optString("pic")));
		JSONArray smallPic = new JSONArray().put(new JSONObject().put("spic", product.optString("pic")));
		JSONArray remarks = new JSONArray(comments(product.optString("id")));
		String[] ladder = ladderTexts(product);
		return new JSONObject().put("productID", product.optString("id")).put("Cname", product.optString("cname"))
				.put("TName", product.optString("name")).put("NetPrice", money(price)).put("pNetprice", money(price(product)))
				.put("Arrpharmictypename", categoryName(server, product.optString("category")))
				.put("Spic", product.optString("pic")).put("pic", product.optString("pic"))
				.put("Producer", product.optString("factory")).put("isPhoneExclusive", "0")
				.put("phoneExclusivePrice", money(price)).put("Merchandiseid", product.optString("id"))
				.put("Specification", product.optString("spec")).put("Fit", product.optString("fit"))
				.put("Collect", favourite(uid, product.optString("id")) != null ? "1" : "2")
				.put("StoreId", product.optString("storeId")).put("StoreName", store == null ? "" : store.optString("name"))
				.put("Content", content(product)).put("ShopCarNum", String.valueOf(user == null ? 0 : cartCount(uid)))
				.put("Marketprice", money(product.optDouble("marketPrice", price)))
				.put("IsPdrug", product.optBoolean("prescription") ? "1" : "0").put("isPromPro", isPromPro(product))
				.put("PromProPrice", money(price(product))).put("StoreStockNum", String.valueOf(product.optInt("stock")))
				.put("freeDelivery", store != null && store.optDouble("postage") == 0 ? "1" : "2")
				.put("BusinessAreaId", store == null ? "" : store.optString("areaId"))
				.put("shipping", shipping(store))
				.put("information", new JSONObject().put("Type1", "").put("Type2", "").put("Type3", ""))
				.put("LadderPrice", new JSONObject().put("one", ladder[0]).put("two", ladder[1]).put("three", ladder[2]))
				.put("GuestRemark", remarks).put("SmallPic", smallPic).put("BigPic", bigPic)
				.put("StoreList", storeList(server, product, user, request, "0".equals(request.optString("limit"))))
				.put("SetItemsList", sets(server, product.optString("id")));
	}

	/**
	 * The stores that sell a product of this one's name, cheapest first (then nearest), each with
	 * its formats; only the first few unless all are asked for.
	 */
	private static JSONArray storeList(ShopServer server, JSONObject product, JSONObject user, JSONObject request,
			boolean all) throws Exception {
		String uid = user == null ? "" : user.optString("uid");
		Map<String, List<JSONObject>> byStore = new LinkedHashMap<String, List<JSONObject>>();
		JSONArray products = server.data.list("products");
		for (int i = 0; i < products.length(); i++) {
			JSONObject one = products.getJSONObject(i);
			if (one.optString("name").equals(product.optString("name"))) {
				String storeId = one.optString("storeId");
				if (!byStore.containsKey(storeId)) {
					byStore.put(storeId, new ArrayList<JSONObject>());
				}
				byStore.get(storeId).add(one);
			}
		}
		List<JSONObject> stores = new ArrayList<JSONObject>();
		for (Map.Entry<String, List<JSONObject>> entry : byStore.entrySet()) {
			JSONObject store = server.data.find("stores", entry.getKey());
			if (store == null) {
				continue;
			}
			JSONArray formats = new JSONArray();
			double cheapest = Double.MAX_VALUE;
			for (JSONObject one : entry.getValue()) {
				cheapest = Math.min(cheapest, one.optDouble("price"));
				formats.put(format(server, one, store, uid));
			}
			String distance = "";
			if (!request.optString("Latitude").isEmpty() && !request.optString("Longitude").isEmpty()) {
				distance = String.format(Locale.ROOT, "%.2f", km(decimal(request.optString("Latitude"), 0),
						decimal(request.optString("Longitude"), 0), store.optDouble("y"), store.optDouble("x")));
			}
			String shipping = shipping(store);
			int times = 0;
			for (JSONObject one : entry.getValue()) {
				times += comments(one.optString("id")).size();
			}
			stores.add(new JSONObject().put("storeId", store.optString("id")).put("StoreName", store.optString("name"))
					.put("Address", store.optString("address")).put("Latitude", String.valueOf(store.optDouble("y")))
					.put("Longitude", String.valueOf(store.optDouble("x"))).put("Distance", distance)
					.put("SPecification", entry.getValue().get(0).optString("spec"))
					.put("flag", "2".equals(shipping) ? "1" : "1".equals(shipping) ? "2" : "4")
					.put("ShopEvaluation", String.valueOf(store.optDouble("score", 0))).put("EvaluationTimes", String.valueOf(times))
					.put("tel", store.optString("phone")).put("Picture", store.optString("pic"))
					.put("IsYibaodian", "0").put("PharmacyType", store.optBoolean("online") ? "2" : "1")
					.put("MedicineDecoction", "0").put("OnSiteDoctors", "0").put("HerbalMedicine", "0")
					.put("Shipping", shipping).put("Is24Hour", "0").put("BusinessAreaId", store.optString("areaId"))
					.put("FormatList", formats).put("giftCondition", new JSONArray()).put("cheapest", cheapest));
		}
		stores.sort((a, b) -> {
			int byPrice = Double.compare(a.optDouble("cheapest"), b.optDouble("cheapest"));
			return byPrice != 0 ? byPrice : Double.compare(decimal(a.optString("Distance"), 0), decimal(b.optString("Distance"), 0));
		});
		JSONArray list = new JSONArray();
		for (JSONObject store : stores) {
			if (!all && list.length() >= STORES_SHOWN) {
				break;
			}
			store.remove("cheapest");
			list.put(store);
		}
		return list;
	}

	/** One product of a store, as a format of the detail. */
	private static JSONObject format(ShopServer server, JSONObject product, JSONObject store, String uid) throws Exception {
		String price = money(product.optDouble("price"));
		return new JSONObject().put("ProductID", product.optString("id")).put("StoreID", store.optString("id"))
				.put("SPecification", product.optString("spec")).put("CName", product.optString("cname"))
				.put("TName", product.optString("name")).put("netPrice", price).put("pNetPrice", money(price(product)))
				.put("Collect", favourite(uid, product.optString("id")) != null ? "1" : "2")
				.put("isPhoneExclusive", "0").put("phoneExclusivePrice", price)
				.put("IsPdrug", product.optBoolean("prescription") ? "1" : "0")
				.put("Arrpharmictypename", categoryName(server, product.optString("category")))
				.put("isPromPro", isPromPro(product)).put("PromProPrice", money(price(product))).put("StoreStockNum", String.valueOf(product.optInt("stock")))
				.put("ladderPrice", new JSONArray(ladderLines(product))).put("SetItemsList", sets(server, product.optString("id")));
	}

	/** The product's quantity prices ("ladderPrice": [{quantity, price}]) as lines "…省…". */
	private static List<String> ladderLines(JSONObject product) {
		List<String> lines = new ArrayList<String>();
		JSONArray tiers = product.optJSONArray("ladderPrice");
		for (int i = 0; tiers != null && i < tiers.length(); i++) {
			JSONObject tier = tiers.optJSONObject(i);
			double each = tier.optDouble("price");
			lines.add("买" + tier.optInt("quantity") + "件 每件￥" + money(each) + " 省￥"
					+ money((product.optDouble("price") - each) * tier.optInt("quantity")));
		}
		return lines;
	}

	/** The first three quantity prices, short ("3件起￥11.00"), empty where there is none. */
	private static String[] ladderTexts(JSONObject product) {
		String[] texts = { "", "", "" };
		JSONArray tiers = product.optJSONArray("ladderPrice");
		for (int i = 0; tiers != null && i < tiers.length() && i < 3; i++) {
			JSONObject tier = tiers.optJSONObject(i);
			texts[i] = tier.optInt("quantity") + "件起￥" + money(tier.optDouble("price"));
		}
		return texts;
	}

	/** The packages ("sets" of the seed: id, storeId, items [{productid, price, cou}]) holding the product. */
	private static JSONArray sets(ShopServer server, String productId) throws Exception {
		JSONArray found = new JSONArray();
		JSONArray sets = server.data.list("sets");
		for (int i = 0; i < sets.length(); i++) {
			JSONObject set = sets.getJSONObject(i);
			JSONArray items = set.optJSONArray("items");
			boolean holds = false;
			for (int j = 0; items != null && j < items.length(); j++) {
				holds |= items.getJSONObject(j).optString("productid").equals(productId);
			}
			if (!holds) {
				continue;
			}
			JSONArray pros = new JSONArray();
			double total = 0;
			for (int j = 0; j < items.length(); j++) {
				JSONObject item = items.getJSONObject(j);
				JSONObject product = server.data.find("products", item.optString("productid"));
				double price = item.has("price") ? item.optDouble("price") : product == null ? 0 : product.optDouble("price");
				int count = item.optInt("cou", 1);
				total += price * count;
				pros.put(new JSONObject().put("Id", set.optString("id") + "-" + j).put("productID", item.optString("productid"))
						.put("Cname", product == null ? "" : product.optString("cname"))
						.put("TName", product == null ? "" : product.optString("name")).put("Price", money(price))
						.put("amount", String.valueOf(count)).put("pic", product == null ? "" : product.optString("pic")));
			}
			found.put(new JSONObject().put("Id", set.optString("id")).put("ProductID", productId)
					.put("StoreID", set.optString("storeId")).put("price", money(total)).put("totalPrice", money(total))
					.put("setProList", pros));
		}
		return found;
	}

	/** The product's comments from product.json, oldest first, as GUEST_REMARK. */
	private static List<JSONObject> comments(String productId) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = seed.optJSONArray("comments");
		for (int i = 0; all != null && i < all.length(); i++) {
			JSONObject comment = all.getJSONObject(i);
			if (comment.optString("productId").equals(productId)) {
				found.add(new JSONObject().put("GuestRemarkID", comment.optString("id")).put("productID", productId)
						.put("RemarkContent", comment.optString("content")).put("CreateTime", comment.optString("time"))
						.put("UserName", comment.optString("user"))
						.put("RemarkGrade", String.valueOf(comment.optDouble("grade"))));
			}
		}
		return found;
	}

	private static String content(JSONObject product) {
		return "<p>通用名称：" + product.optString("cname") + "</p><p>规格：" + product.optString("spec") + "</p><p>剂型："
				+ product.optString("form") + "</p><p>生产厂家：" + product.optString("factory") + "</p><p>适应症："
				+ product.optString("fit") + "</p>";
	}

	/** The name of the category of that id, searched through nested "children" too. */
	private static String categoryName(ShopServer server, String id) {
		String name = categoryName(server.data.list("categories"), id);
		return name == null ? "" : name;
	}

	private static String categoryName(JSONArray categories, String id) {
		for (int i = 0; categories != null && i < categories.length(); i++) {
			JSONObject category = categories.optJSONObject(i);
			if (category == null) {
				continue;
			}
			if (category.optString("id").equals(id)) {
				return category.optString("name");
			}
			String inner = categoryName(category.optJSONArray("children"), id);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** How a store hands over: "1" pick-up, "2" delivery in its area, "3" express (online). */
	static String shipping(JSONObject store) {
		if (store == null) {
			return "1";
		}
		String shipping = store.optString("shipping");
		return shipping.isEmpty() ? store.optBoolean("online") ? "3" : "1" : shipping;
	}

	// ---- favourites and notices ----

	private static List<JSONObject> favourites(String uid) {
		List<JSONObject> list = favourites.get(uid);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			favourites.put(uid, list);
		}
		return list;
	}

	private static JSONObject favourite(String uid, String productId) {
		for (JSONObject favourite : favourites(uid)) {
			if (favourite.optString("Productid").equals(productId)) {
				return favourite;
			}
		}
		return null;
	}

	private static boolean unfavour(String uid, String productId) {
		JSONObject favourite = favourite(uid, productId);
		return favourite != null && favourites(uid).remove(favourite);
	}

	private static Set<String> dismissed(String uid) {
		Set<String> set = dismissed.get(uid);
		if (set == null) {
			set = new HashSet<String>();
			dismissed.put(uid, set);
		}
		return set;
	}

	/** The favourites and cart lines whose product now costs less than when they were added. */
	private static JSONArray notices(ShopServer server, String uid) throws Exception {
		JSONArray notices = new JSONArray();
		for (JSONObject favourite : favourites(uid)) {
			JSONObject product = server.data.find("products", favourite.optString("Productid"));
			String id = "N" + favourite.optString("Fproductid");
			if (product != null && product.optDouble("price") < favourite.optDouble("price") && !dismissed(uid).contains(id)) {
				notices.put(new JSONObject().put("NoticeCollectId", id).put("ProductId", product.optString("id"))
						.put("ProductName", product.optString("name")).put("Createtime", favourite.optString("time"))
						.put("Type", 0));
			}
		}
		JSONArray cart = cart(uid);
		for (int i = 0; i < cart.length(); i++) {
			JSONObject line = cart.getJSONObject(i);
			JSONObject product = server.data.find("products", line.optString("productid"));
			String id = "N" + line.optString("ShopCartid");
			if (product != null && product.optDouble("price") < line.optDouble("price") && !dismissed(uid).contains(id)) {
				notices.put(new JSONObject().put("NoticeCollectId", id).put("ProductId", product.optString("id"))
						.put("ProductName", product.optString("name")).put("Createtime", line.optString("time"))
						.put("Type", 1));
			}
		}
		return notices;
	}

	private static JSONObject line(String uid, String shopCartId) {
		JSONArray cart = cart(uid);
		for (int i = 0; i < cart.length(); i++) {
			if (cart.optJSONObject(i).optString("ShopCartid").equals(shopCartId)) {
				return cart.optJSONObject(i);
			}
		}
		return null;
	}

	// ---- small helpers ----

	/** "1" while a promotion lists the product below its own price, else "0". */
	static String isPromPro(JSONObject product) {
		return product != null && StoreApis.promotionPrice(product) != null ? "1" : "0";
	}

	/** What the product is charged: its promotion price while a promotion lists it, else its own price. */
	static double price(JSONObject product) {
		Double promotion = StoreApis.promotionPrice(product);
		return promotion != null ? promotion : product.optDouble("price");
	}

	private static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static double decimal(String text, double otherwise) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
	}

	/** The distance in km between two points (latitude, longitude in degrees). */
	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371.0;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}
}
