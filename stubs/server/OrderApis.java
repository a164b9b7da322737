/*
 * Registers the checkout, order, evaluation and red-packet apis. Orders and held red packets live
 * in memory, in the static maps keyed by uid; each user's list is made on first use, and red
 * packets are seeded from order.json, which register loads before anything else needs it. Checkout
 * takes either the chosen cart lines or a package's items and groups them by store in first-seen
 * order. It builds one order per store, with ProductApis prices, ladder savings and postage, and
 * gives each chosen red packet to the first order whose goods total reaches that packet's
 * threshold. An order's state is its "Stauts" number plus its CancelOrder and applyMoneyBack
 * flags, which the cancel, pay, refund, confirm and evaluate apis check before they change the
 * order. A packet taken by link or by number lowers that packet's count under its lock.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shop server's apis of the checkout, orders, evaluation and red packets. Orders are made
 * from the user's cart lines; prices, postage, red-packet discounts and order states are
 * computed here. Red packets come from order.json.
 */
class OrderApis {

	/** The orders of each user (uid), newest first. */
	static final Map<String, List<JSONObject>> orders = new ConcurrentHashMap<String, List<JSONObject>>();
	/** The red packets each user (uid) holds: couponId, packet id, used. */
	static final Map<String, List<JSONObject>> coupons = new ConcurrentHashMap<String, List<JSONObject>>();

	private static final AtomicInteger sequence = new AtomicInteger(1000);
	private static final int PAGE = 10;
	private static JSONObject seed;

	static void register(final ShopServer server) {
		try {
			seed = ShopData.load("order.json");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}

		// the cart lines (or the package) to settle, grouped by store, with the usable red packets
		server.api("SettleAccountsList", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				List<JSONObject> lines = lines(server, user, request);
				if (lines.isEmpty()) {
					return ShopServer.fail("没有要结算的商品");
				}
				JSONArray stores = new JSONArray();
				for (Map.Entry<String, List<JSONObject>> store : byStore(lines).entrySet()) {
					stores.put(settlementStore(server, store.getKey(), store.getValue()));
				}
				JSONArray usable = new JSONArray();
				List<JSONObject> held = usableCoupons(user);
				held.sort((a, b) -> Double.compare(pack(b).optDouble("money"), pack(a).optDouble("money")));
				for (JSONObject coupon : held) {
					usable.put(redBag(coupon));
				}
				return ShopServer.ok(new JSONObject().put("Store", stores).put("couponList", usable));
			}
		});

		// the red packets that can be used at checkout: stackable ones and single ones
		server.api("SettleRedbagList", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				JSONArray overLay = new JSONArray();
				JSONArray single = new JSONArray();
				for (JSONObject coupon : usableCoupons(user)) {
					("1".equals(pack(coupon).optString("overlay")) ? overLay : single).put(redBag(coupon));
				}
				return ShopServer.ok(new JSONObject().put("overLayList", overLay).put("singleList", single));
			}
		});

		// makes one order per store from the cart lines, takes the red packets and empties those lines
		server.api("OrdersGenerate", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				List<JSONObject> lines = lines(server, user, request);
				if (lines.isEmpty()) {
					return ShopServer.fail("没有要结算的商品");
				}
				String uid = user.getString("uid");
				JSONObject address = address(uid, request.optString("AddressId"));
				boolean needsAddress = false;
				for (JSONObject line : lines) {
					needsAddress |= !"1".equals(shipping(line));
				}
				if (needsAddress && address == null && request.optString("AddressId").isEmpty()) {
					return ShopServer.fail("请增加收货地址");
				}
				List<JSONObject> bonus = new ArrayList<JSONObject>();
				for (String id : request.optString("Bonus").split(",")) {
					JSONObject coupon = coupon(uid, id.trim());
					if (coupon != null && !coupon.optBoolean("used")) {
						bonus.add(coupon);
					}
				}
				String time = now();
				String billNum = "P" + day() + sequence.incrementAndGet();
				double billTotal = 0;
				JSONArray made = new JSONArray();
				List<JSONObject> mine = orders(uid);
				for (Map.Entry<String, List<JSONObject>> store : byStore(lines).entrySet()) {
					JSONObject order = order(server, store.getKey(), store.getValue(), request, address, time);
					// red packets apply once, to the first store whose total reaches their threshold
					double discount = 0;
					for (JSONObject coupon : new ArrayList<JSONObject>(bonus)) {
						JSONObject pack = pack(coupon);
						if (order.getDouble("goods") >= pack.optDouble("usePrice")) {
							discount += pack.optDouble("money");
							coupon.put("used", true).put("orderId", order.getString("OrderID"));
							bonus.remove(coupon);
						}
					}
					double total = Math.max(0, order.getDouble("goods") - order.getDouble("ladder") - discount
							+ order.getDouble("postage"));
					order.put("totalDiscountPrice", money(discount)).put("Clearingrmb", money(total));
					mine.add(0, order);
					billTotal += total;
					made.put(new JSONObject().put("OrderId", order.getString("OrderID")).put("CreateTime", time)
							.put("Status", "cod".equals(order.getString("PayType")) ? "货到付款" : "待付款")
							.put("BillId", order.getString("BillID")).put("Stotal", money(total)));
				}
				for (JSONObject line : lines) {
					removeFromCart(user, line.optString("ShopCartid"));
				}
				return ShopServer.ok(made).put("OrderPaymentId", billNum).put("BillNum", billNum)
						.put("Btotal", money(billTotal));
			}
		});

		// the orders of a state, a page at a time: 0 all, 1 to pay, 2 under way, 3 received
		server.api("OrderList", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				List<JSONObject> chosen = new ArrayList<JSONObject>();
				for (JSONObject order : orders(user.getString("uid"))) {
					if (inState(order, request.optString("Status", "0"))) {
						chosen.add(order);
					}
				}
				int page = Math.max(1, request.optInt("Page", 1));
				JSONArray data = new JSONArray();
				for (int i = (page - 1) * PAGE; i < Math.min(chosen.size(), page * PAGE); i++) {
					data.put(centerOrder(chosen.get(i)));
				}
				return ShopServer.ok(data).put("ComfirmOrderToGift", "0");
			}
		});

		// cancels an order that is not yet received
		server.api("CancelOrder", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject order = ownOrder(server, request);
				if (order == null) {
					return ShopServer.fail("订单不存在");
				}
				if ("true".equals(order.optString("CancelOrder")) || state(order) >= 5) {
					return ShopServer.fail("该订单不能取消");
				}
				order.put("CancelOrder", "true").put("cancelReason", request.optString("reason"));
				track(order, "订单已取消：" + request.optString("reason"));
				for (JSONObject coupon : coupons(server.user(request).getString("uid"))) {
					if (order.getString("OrderID").equals(coupon.optString("orderId"))) {
						coupon.put("used", false).remove("orderId");
					}
				}
				return ShopServer.ok(null);
			}
		});

		// deletes a cancelled or invalid order
		server.api("DeleteOrder", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject order = ownOrder(server, request);
				if (order == null) {
					return ShopServer.fail("订单不存在");
				}
				if (!"true".equals(order.optString("CancelOrder")) && state(order) != 7 && state(order) != 9) {
					return ShopServer.fail("该订单不能删除");
				}
				orders(server.user(request).getString("uid")).remove(order);
				return ShopServer.ok(null);
			}
		});

		// a cash-on-delivery order paid to the courier
		server.api("ConfirmPay", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject order = ownOrder(server, request);
				if (order == null) {
					return ShopServer.fail("订单不存在");
				}
				if (!"cod".equals(order.optString("PayType")) || state(order) != 0
						|| "true".equals(order.optString("CancelOrder"))) {
					return ShopServer.fail("该订单不是货到付款待付订单");
				}
				order.put("Stauts", "2").put("payMoneyTime", now());
				track(order, "货到付款，已付款");
				return ShopServer.ok(null);
			}
		});

		// asks for the money back of a confirmed, paid or sent order
		server.api("ApplyRefund", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject order = ownOrder(server, request);
				if (order == null) {
					return ShopServer.fail("订单不存在");
				}
				if (state(order) < 1 || state(order) > 4 || "true".equals(order.optString("applyMoneyBack"))
						|| "true".equals(order.optString("CancelOrder"))) {
					return ShopServer.fail("该订单不能申请退款");
				}
				order.put("applyMoneyBack", "true").put("applyMoneyBackTime", now()).put("refundsed", "0")
						.put("refundReason", request.optString("reason"));
				track(order, "已申请退款：" + request.optString("reason"));
				return ShopServer.ok(null);
			}
		});

		// the user confirms receipt of a sent or delivered order
		server.api("ConfirmOrder", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject order = ownOrder(server, request);
				if (order == null) {
					return ShopServer.fail("订单不存在");
				}
				if (state(order) != 3 && state(order) != 4 || "true".equals(order.optString("CancelOrder"))) {
					return ShopServer.fail("该订单还不能确认收货");
				}
				order.put("Stauts", "5").put("ReceiveProductTime", now());
				track(order, "已签收");
				return ShopServer.ok(null);
			}
		});

		// the tracking entries of an order, oldest first
		server.api("OrderLogistic", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject order = ownOrder(server, request);
				if (order == null) {
					return ShopServer.fail("订单不存在");
				}
				return ShopServer.ok(order.getJSONArray("track"));
			}
		});

		server.api("OrderDetail", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject order = ownOrder(server, request);
				if (order == null) {
					return ShopServer.fail("订单不存在");
				}
				JSONObject detail = new JSONObject();
				for (String key : new String[] { "OrderID", "paytime", "Stauts", "player", "mobile", "arrareaName",
						"address", "enterAddress", "payType", "payMoneyTime", "shipping", "shippingTime", "remark",
						"billName", "billContent", "amount", "carriage", "Clearingrmb", "totalDiscountPrice",
						"LadderPriceSavings", "storeId", "StoreName", "agingServiceCost", "payAccount" }) {
					detail.put(key, order.opt(key));
				}
				detail.put("billId", order.getString("BillID")).put("payType", order.getString("PayType"))
						.put("storeId", order.getString("StoreID")).put("cancelOrder", order.getString("CancelOrder"))
						.put("Title", "").put("PlatTitle", "").put("proList", order.getJSONArray("merchandise"));
				return ShopServer.ok(detail);
			}
		});

		// a received order's products with the ratings given, for the evaluation screen
		server.api("OrderEvaluation", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject order = ownOrder(server, request);
				if (order == null) {
					return ShopServer.fail("订单不存在");
				}
				if (state(order) != 5) {
					return ShopServer.fail("收货后才能评价");
				}
				JSONArray products = new JSONArray();
				JSONArray items = order.getJSONArray("merchandise");
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					JSONObject rated = item.optJSONObject("evaluation");
					products.put(new JSONObject().put("ProductID", item.getString("productid"))
							.put("StoreID", order.getString("StoreID")).put("SPecification", item.optString("specification"))
							.put("CName", item.optString("productname")).put("TName", item.optString("productname"))
							.put("Price", item.optString("price")).put("Pic", item.optString("pic"))
							.put("merchandiseID", item.getString("productid"))
							.put("productOrderItemID", item.getString("itemId"))
							.put("remarkGrade", rated == null ? "" : rated.optString("proInt"))
							.put("remarkContent", rated == null ? "" : rated.optString("comment"))
							.put("priceGradeSrc", rated == null ? "" : rated.optString("priceGrade"))
							.put("curativeEffectGradeSrc", rated == null ? "" : rated.optString("curativeEffectGrade")));
				}
				JSONObject data = new JSONObject().put("storeId", order.getString("StoreID"))
						.put("StoreName", order.getString("StoreName")).put("Address", order.optString("storeAddress"))
						.put("remarkGrade", order.optString("remarkGrade")).put("whetherShare", order.optString("whetherShare", "0"))
						.put("proList", products);
				return ShopServer.ok(data).put("CommentToGift", "0").put("share", seed.getJSONObject("share"));
			}
		});

		// the ratings of a received order, given once
		server.api("InsertEvaluation", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject order = ownOrder(server, request);
				if (order == null) {
					return ShopServer.fail("订单不存在");
				}
				if (state(order) != 5 || !order.optString("remarkGrade").isEmpty()) {
					return ShopServer.fail("该订单不能评价");
				}
				int storeGrade = request.optInt("storeInt", 5);
				if (storeGrade < 1 || storeGrade > 5) {
					return ShopServer.fail("评分应为1到5");
				}
				JSONArray comments = request.optJSONArray("proCommentList");
				JSONArray items = order.getJSONArray("merchandise");
				for (int i = 0; comments != null && i < comments.length(); i++) {
					JSONObject comment = comments.getJSONObject(i);
					for (int j = 0; j < items.length(); j++) {
						if (items.getJSONObject(j).getString("itemId").equals(comment.optString("productOrderItemID"))) {
							items.getJSONObject(j).put("evaluation", new JSONObject()
									.put("proInt", grade(comment, "proInt")).put("comment", comment.optString("comment"))
									.put("priceGrade", grade(comment, "priceGrade"))
									.put("curativeEffectGrade", grade(comment, "curativeEffectGrade"))
									.put("time", now()));
						}
					}
				}
				order.put("remarkGrade", String.valueOf(storeGrade));
				return ShopServer.ok("");
			}
		});

		// the order was shared
		server.api("OrderShare", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject order = ownOrder(server, request);
				if (order == null) {
					return ShopServer.fail("订单不存在");
				}
				order.put("whetherShare", "1");
				return ShopServer.ok(null);
			}
		});

		// the user's red packets, a page at a time after the packet "lastid" ("0": from the start)
		server.api("QueryRedPackByUserid", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				List<JSONObject> held = coupons(user.getString("uid"));
				String lastId = request.optString("lastid", "0");
				int start = 0;
				for (int i = 0; i < held.size(); i++) {
					if (held.get(i).getString("couponId").equals(lastId)) {
						start = i + 1;
					}
				}
				JSONArray data = new JSONArray();
				for (int i = start; i < Math.min(held.size(), start + PAGE); i++) {
					JSONObject coupon = held.get(i);
					JSONObject pack = pack(coupon);
					data.put(new JSONObject().put("CouponId", coupon.getString("couponId"))
							.put("Name", pack.getString("name") + (coupon.optBoolean("used") ? "（已使用）" : ""))
							.put("Image", pack.getString("image"))
							.put("validTime", "有效期：" + pack.getString("start") + " 至 " + pack.getString("end"))
							.put("ShareTitle", "送你一个" + pack.getString("name"))
							.put("ShareContent", "领取" + money(pack.optDouble("money")) + "元红包，买药更省钱")
							.put("URL", pack.getString("url")).put("CouponMoney", money(pack.optDouble("money")))
							.put("Consumption", pack.optDouble("usePrice") > 0
									? "满" + money(pack.optDouble("usePrice")) + "元可用" : "无门槛")
							.put("isShare", pack.optBoolean("share")));
				}
				return ShopServer.ok(data);
			}
		});

		// takes a red packet from its shared link: 1 taken, 0 none left, 2 already held, 3 no such user, 4 no such link
		server.api("AddRedPackByUrl", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return status(3, "用户不存在");
				}
				JSONObject pack = findPack("url", request.optString("url"));
				if (pack == null) {
					return status(4, "红包码无效");
				}
				return take(user, pack, true);
			}
		});

		// takes a red packet by its number; a wrong number is refused
		server.api("AddRedPackByCouponNumber", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				JSONObject pack = findPack("number", request.optString("couponNumber").trim());
				if (pack == null) {
					return ShopServer.fail("红包号无效");
				}
				return take(user, pack, false);
			}
		});
	}

	// ---- the cart and the addresses of the other areas ----

	/** The user's cart, kept by ProductApis. */
	static JSONArray cart(JSONObject user) {
		return ProductApis.cart(user.optString("uid"));
	}

	/** Takes an ordered line out of the user's cart. */
	static void removeFromCart(JSONObject user, String shopCartId) {
		ProductApis.removeFromCart(user.optString("uid"), shopCartId);
	}

	/**
	 * The user's address of that id (Player, Mobile, Province, City, AreaName, Address,
	 * EnterAddress), kept by AddressApis, or null.
	 */
	static JSONObject address(String uid, String addressId) throws Exception {
		return AddressApis.address(uid, addressId);
	}

	// ---- settlement ----

	/** The lines to settle: the chosen cart lines (flag 1), else the lines of the package setId. */
	private static List<JSONObject> lines(ShopServer server, JSONObject user, JSONObject request) throws Exception {
		List<JSONObject> lines = new ArrayList<JSONObject>();
		if (request.optInt("flag") == 1) {
			JSONArray chosen = request.optJSONArray("shopCartid");
			JSONArray cart = cart(user);
			for (int i = 0; chosen != null && i < chosen.length(); i++) {
				for (int j = 0; j < cart.length(); j++) {
					if (cart.getJSONObject(j).optString("ShopCartid").equals(chosen.getJSONObject(i).optString("scid"))) {
						lines.add(cart.getJSONObject(j));
					}
				}
			}
		} else {
			JSONObject set = server.data.find("sets", request.optString("setId"));
			JSONArray items = set == null ? new JSONArray() : set.optJSONArray("items");
			for (int i = 0; items != null && i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONObject product = server.data.find("products", item.optString("productid"));
				lines.add(new JSONObject().put("ShopCartid", "").put("productid", item.optString("productid"))
						.put("storeId", product == null ? set.optString("storeId") : product.optString("storeId"))
						.put("price", item.has("price") ? item.optDouble("price") : product == null ? 0 : product.optDouble("price"))
						.put("cou", item.optInt("cou", 1)).put("shipping", set.optString("shipping", "1")));
			}
		}
		return lines;
	}

	private static Map<String, List<JSONObject>> byStore(List<JSONObject> lines) {
		Map<String, List<JSONObject>> stores = new LinkedHashMap<String, List<JSONObject>>();
		for (JSONObject line : lines) {
			String store = line.optString("storeId");
			if (!stores.containsKey(store)) {
				stores.put(store, new ArrayList<JSONObject>());
			}
			stores.get(store).add(line);
		}
		return stores;
	}

	private static String shipping(JSONObject line) {
		String shipping = line.optString("shipping");
		return shipping.isEmpty() ? "1" : shipping;
	}

	/** A store of the settlement list, with its lines, postage tiers and free-postage rule. */
	private static JSONObject settlementStore(ShopServer server, String storeId, List<JSONObject> lines) throws Exception {
		JSONObject store = server.data.find("stores", storeId);
		JSONArray merchandise = new JSONArray();
		for (JSONObject line : lines) {
			JSONObject product = server.data.find("products", line.optString("productid"));
			double price = price(server, line);
			int count = line.optInt("cou", 1);
			JSONArray ladder = product == null ? null : product.optJSONArray("ladderPrice");
			merchandise.put(new JSONObject().put("ShopCartid", line.optString("ShopCartid"))
					.put("Productid", line.optString("productid")).put("Price", money(price))
					.put("Total", money(price * count)).put("Cou", String.valueOf(count))
					.put("Specification", product == null ? "" : product.optString("spec"))
					.put("ProductName", product == null ? "" : product.optString("name"))
					.put("Pic", product == null ? "" : product.optString("pic")).put("isPromPro", ProductApis.isPromPro(product))
					.put("freeType", "1").put("usePrice", money(store == null ? 0 : store.optDouble("freePostage")))
					.put("FreeDelivery", 0).put("ladderPriceList", ladder == null ? new JSONArray() : ladder));
		}
		double postage = store == null ? 0 : store.optDouble("postage");
		JSONObject tiers = seed.getJSONObject("postage");
		return new JSONObject().put("StoreId", storeId).put("Storename", store == null ? "" : store.optString("name"))
				.put("Arrareaname", areaName(server, store))
				.put("BusinessAreaId", store == null ? "" : store.optString("areaId"))
				.put("Shipping", shipping(lines.get(0))).put("StoreType", "1").put("Isliansuo", "0")
				.put("Merchandise", merchandise)
				.put("postage", new JSONObject().put("Ord", money(postage))
						.put("Corp", money(postage + tiers.optDouble("Corp")))
						.put("Post", money(postage + tiers.optDouble("Post")))
						.put("remote", money(postage + tiers.optDouble("remote"))))
				.put("agingServices", new JSONArray());
	}

	/** Where a store is: "province-->city-->county" of its business area. */
	private static String areaName(ShopServer server, JSONObject store) {
		JSONObject area = store == null ? null : server.data.find("areas", store.optString("areaId"));
		return area == null ? "" : area.optString("province") + "-->" + area.optString("city") + "-->" + area.optString("county");
	}

	/** The price of a line: the product's price now, a promotion's while one lists it (the cart's price if the product is gone). */
	private static double price(ShopServer server, JSONObject line) {
		JSONObject product = server.data.find("products", line.optString("productid"));
		return product != null ? ProductApis.price(product) : line.optDouble("price", 0);
	}

	/** The ladder saving of a line: the first tier (largest quantity first) that the count reaches. */
	private static double ladder(ShopServer server, JSONObject line) {
		JSONObject product = server.data.find("products", line.optString("productid"));
		JSONArray tiers = product == null ? null : product.optJSONArray("ladderPrice");
		int count = line.optInt("cou", 1);
		for (int i = 0; tiers != null && i < tiers.length(); i++) {
			JSONObject tier = tiers.optJSONObject(i);
			if (count >= tier.optInt("quantity")) {
				return (price(server, line) - tier.optDouble("price")) * count;
			}
		}
		return 0;
	}

	/** A new order of one store, before red packets. */
	private static JSONObject order(ShopServer server, String storeId, List<JSONObject> lines, JSONObject request,
			JSONObject address, String time) throws Exception {
		JSONObject store = server.data.find("stores", storeId);
		String orderId = "O" + sequence.incrementAndGet();
		double goods = 0;
		double ladder = 0;
		JSONArray merchandise = new JSONArray();
		for (JSONObject line : lines) {
			JSONObject product = server.data.find("products", line.optString("productid"));
			double price = price(server, line);
			int count = line.optInt("cou", 1);
			goods += price * count;
			ladder += ladder(server, line);
			merchandise.put(new JSONObject().put("itemId", orderId + "-" + merchandise.length())
					.put("productid", line.optString("productid")).put("price", money(price))
					.put("specification", product == null ? "" : product.optString("spec"))
					.put("productname", product == null ? "" : product.optString("name")).put("cou", String.valueOf(count))
					.put("pic", product == null ? "" : product.optString("pic")).put("subtotal", money(price * count))
					.put("freeDelivery", 0));
		}
		String shipping = shipping(lines.get(0));
		double postage = 0;
		// as the settlement reply tells the app: an order with an address pays the store's postage
		// (by distance) unless the goods reach its free-postage sum
		if (address != null && store != null && goods - ladder < store.optDouble("freePostage")) {
			postage = store.optDouble("postage");
			JSONObject tiers = seed.getJSONObject("postage");
			String province = address.optString("Province").replace("省", "");
			String storeArea = areaName(server, store);
			if (!storeArea.contains(address.optString("City"))) {
				postage += tiers.optDouble(storeArea.contains(province) ? "Corp"
						: province.matches(".*(新疆|内蒙古|西藏|青海).*") ? "remote" : "Post");
			}
		}
		String pay = request.optString("Pay");
		boolean invoice = "0".equals(request.optString("HasInvoice"));
		JSONObject order = new JSONObject().put("OrderID", orderId).put("BillID", "B" + day() + orderId.substring(1))
				.put("StoreID", storeId).put("StoreName", store == null ? "" : store.optString("name"))
				.put("storeAddress", store == null ? "" : store.optString("address"))
				.put("storeBusinessAreaId", store == null ? "" : store.optString("areaId"))
				.put("businessAreaId", request.optString("receiveCircle").isEmpty() && store != null
						? store.optString("areaId") : request.optString("receiveCircle"))
				.put("Stauts", "0").put("CancelOrder", "false").put("refundsed", "0").put("applyMoneyBack", "false")
				.put("applyMoneyBackTime", "").put("paytime", time).put("payMoneyTime", "").put("HasServedTime", "")
				.put("storeConfirmOrderTime", "").put("ReceiveProductTime", "")
				.put("PayType", "1".equals(pay) ? "alipay" : "2".equals(pay) ? "wechat" : "cod").put("payAccount", "")
				.put("shipping", shipping).put("shippingTime", request.optString("Delivery", "1"))
				.put("remark", (request.optString("Comment") + " " + request.optString("BuyerMessage")).trim())
				.put("billName", invoice ? request.optString("InvoiceName") : "")
				.put("billContent", invoice ? request.optString("InvoiceComment") : "")
				.put("player", address == null ? "" : address.optString("Player"))
				.put("mobile", address == null ? "" : address.optString("Mobile"))
				.put("arrareaName", address == null ? "" : address.optString("Province") + "-->" + address.optString("City")
						+ "-->" + address.optString("AreaName"))
				.put("address", address == null ? "" : address.optString("Address"))
				.put("enterAddress", address == null ? "" : address.optString("EnterAddress"))
				.put("merchandise", merchandise).put("goods", goods).put("ladder", ladder).put("postage", postage)
				.put("amount", money(goods)).put("carriage", money(postage)).put("LadderPriceSavings", money(ladder))
				.put("agingServiceCost", money(0)).put("remarkGrade", "").put("whetherShare", "0")
				.put("track", new JSONArray());
		track(order, "订单已提交，等待药店确认");
		return order;
	}

	// ---- orders ----

	static List<JSONObject> orders(String uid) {
		List<JSONObject> list = orders.get(uid);
		if (list == null) {
			list = new java.util.concurrent.CopyOnWriteArrayList<JSONObject>();
			orders.put(uid, list);
		}
		return list;
	}

	/** The signed-in user's order named by the request's orderId, or null. */
	private static JSONObject ownOrder(ShopServer server, JSONObject request) {
		JSONObject user = server.user(request);
		if (user == null) {
			return null;
		}
		for (JSONObject order : orders(user.optString("uid"))) {
			if (order.optString("OrderID").equals(request.optString("orderId"))) {
				return order;
			}
		}
		return null;
	}

	private static int state(JSONObject order) {
		return order.optInt("Stauts");
	}

	/** Whether an order is in a tab of the order centre: 0 all, 1 to pay, 2 under way, 3 received. */
	static boolean inState(JSONObject order, String tab) {
		boolean open = !"true".equals(order.optString("CancelOrder")) && !"true".equals(order.optString("applyMoneyBack"));
		boolean cod = "cod".equals(order.optString("PayType"));
		int state = state(order);
		switch (tab) {
		case "1":
			return open && state == 0 && !cod;
		case "2":
			return open && (state >= 1 && state <= 4 || state == 0 && cod);
		case "3":
			return state == 5;
		default:
			return true;
		}
	}

	/** An order as the order centre lists it. */
	private static JSONObject centerOrder(JSONObject order) throws Exception {
		JSONObject item = new JSONObject();
		for (String key : new String[] { "OrderID", "paytime", "payMoneyTime", "HasServedTime", "StoreID", "StoreName",
				"Stauts", "BillID", "totalDiscountPrice", "PayType", "CancelOrder", "ReceiveProductTime",
				"storeConfirmOrderTime", "refundsed", "applyMoneyBack", "applyMoneyBackTime", "businessAreaId",
				"storeBusinessAreaId", "shipping", "merchandise" }) {
			item.put(key, order.opt(key));
		}
		return item.put("Title", "").put("PlatTitle", "").put("share", seed.getJSONObject("share"));
	}

	/** Adds a tracking entry to an order. */
	static void track(JSONObject order, String what) throws Exception {
		order.getJSONArray("track").put(new JSONObject().put("track", what).put("time", now()));
	}

	private static int grade(JSONObject comment, String key) {
		return Math.max(1, Math.min(5, comment.optInt(key, 5)));
	}

	// ---- red packets ----

	static List<JSONObject> coupons(String uid) throws Exception {
		List<JSONObject> list = coupons.get(uid);
		if (list == null) {
			list = new java.util.concurrent.CopyOnWriteArrayList<JSONObject>();
			JSONArray given = seed.getJSONObject("userRedPacks").optJSONArray(uid);
			for (int i = 0; given != null && i < given.length(); i++) {
				list.add(new JSONObject().put("couponId", "C" + sequence.incrementAndGet()).put("pack", given.getString(i))
						.put("used", false));
			}
			coupons.put(uid, list);
		}
		return list;
	}

	private static JSONObject coupon(String uid, String couponId) throws Exception {
		for (JSONObject coupon : coupons(uid)) {
			if (coupon.getString("couponId").equals(couponId)) {
				return coupon;
			}
		}
		return null;
	}

	/** The unused red packets of a user that are valid today. */
	private static List<JSONObject> usableCoupons(JSONObject user) throws Exception {
		List<JSONObject> usable = new ArrayList<JSONObject>();
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		for (JSONObject coupon : coupons(user.getString("uid"))) {
			JSONObject pack = pack(coupon);
			if (!coupon.optBoolean("used") && today.compareTo(pack.getString("start")) >= 0
					&& today.compareTo(pack.getString("end")) <= 0) {
				usable.add(coupon);
			}
		}
		return usable;
	}

	static JSONObject pack(JSONObject coupon) {
		return findPack("id", coupon.optString("pack"));
	}

	private static JSONObject findPack(String key, String value) {
		JSONArray packs = seed.optJSONArray("redPacks");
		for (int i = 0; i < packs.length(); i++) {
			if (!value.isEmpty() && packs.optJSONObject(i).optString(key).equals(value)) {
				return packs.optJSONObject(i);
			}
		}
		return null;
	}

	/** A held red packet as the checkout lists it. */
	private static JSONObject redBag(JSONObject coupon) throws Exception {
		JSONObject pack = pack(coupon);
		return new JSONObject().put("couponId", coupon.getString("couponId")).put("startTime", pack.getString("start"))
				.put("endTime", pack.getString("end")).put("couponName", pack.getString("name"))
				.put("couponMoney", money(pack.optDouble("money"))).put("usePrice", money(pack.optDouble("usePrice")))
				.put("couponType", "1").put("RedPackSetId", pack.getString("id")).put("Overlay", pack.getString("overlay"))
				.put("Image", pack.getString("image"));
	}

	/** Gives the user one packet of the kind, if any are left and (by link) the user has none yet. */
	private static JSONObject take(JSONObject user, JSONObject pack, boolean once) throws Exception {
		List<JSONObject> held = coupons(user.getString("uid"));
		if (once) {
			for (JSONObject coupon : held) {
				if (pack.getString("id").equals(coupon.optString("pack"))) {
					return status(2, "不能重复领取");
				}
			}
		}
		synchronized (pack) {
			if (pack.optInt("count") <= 0) {
				return once ? status(0, "红包被领完了") : ShopServer.fail("红包被领完了");
			}
			pack.put("count", pack.optInt("count") - 1);
		}
		held.add(0, new JSONObject().put("couponId", "C" + sequence.incrementAndGet()).put("pack", pack.getString("id"))
				.put("used", false));
		return ShopServer.ok(null);
	}

	private static JSONObject status(int code, String reason) throws Exception {
		return new JSONObject().put("status", new JSONObject().put("success", code).put("error_desc", reason).put("msg", reason));
	}

	// ---- formats ----

	private static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	private static String day() {
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
	}
}
