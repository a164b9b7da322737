package server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop server's apis of the points, lottery, points channel, votes, annual event and messages.
 * Seeded from points.json; what changes (points and their history, awards, coupons, exchange
 * orders, votes, quiz winners, messages) is kept here in memory, per user.
 */
class PointsApis {
	/** Entries of one page of the points history. */
	static final int HISTORY_PAGE = 50;
	/** Messages of one page of the message list. */
	static final int MESSAGE_PAGE = 10;

	private static final Object LOCK = new Object();
	private static JSONObject seed;
	private static int nextId = 1000;
	/** uid -> points history, newest first (CentsDetailID, Reference, CreateTime, Cents). */
	private static final Map<String, List<JSONObject>> history = new HashMap<String, List<JSONObject>>();
	/** uid -> awards won in the lottery (LuckygiftId, ProductId, Name, Pic, Class, claimed). */
	private static final Map<String, List<JSONObject>> awards = new HashMap<String, List<JSONObject>>();
	/** uid -> coupons won or bought with points (id, name, money, from, time). */
	private static final Map<String, List<JSONObject>> coupons = new HashMap<String, List<JSONObject>>();
	/** uid -> exchange orders, newest first, in the shape the app reads. */
	private static final Map<String, List<JSONObject>> orders = new HashMap<String, List<JSONObject>>();
	/** uid -> messages, newest first. */
	private static final Map<String, List<JSONObject>> messages = new HashMap<String, List<JSONObject>>();
	/** uid -> the ShowId the user voted for. */
	private static final Map<String, String> votes = new HashMap<String, String>();
	/** ShowId -> votes. */
	private static final Map<String, Integer> voteCounts = new LinkedHashMap<String, Integer>();
	/** PrizeId -> winners of the quiz (uid, mobile, PrizeTime), in the order they finished. */
	private static final Map<String, List<JSONObject>> winners = new HashMap<String, List<JSONObject>>();

	static void register(final ShopServer server) throws IOException {
		synchronized (LOCK) {
			seed = ShopData.load("points.json");
			history.clear();
			awards.clear();
			coupons.clear();
			orders.clear();
			messages.clear();
			votes.clear();
			voteCounts.clear();
			winners.clear();
			try {
				seedState();
			} catch (JSONException e) {
				throw new IOException("points.json", e);
			}
		}

		// ---- points history ----
		server.api("QueryCentsDetail", new ShopServer.Api() {
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				String lastId = request.optString("lastId", "0");
				String kind = request.has("InAndOut") ? request.getString("InAndOut") : null;
				JSONArray page = new JSONArray();
				synchronized (LOCK) {
					boolean started = lastId.isEmpty() || lastId.equals("0");
					for (JSONObject entry : history(user)) {
						if (!started) {
							started = entry.getString("CentsDetailID").equals(lastId);
							continue;
						}
						int cents = entry.getInt("Cents");
						if (kind == null || (kind.equals("1") && cents > 0) || (kind.equals("0") && cents < 0)) {
							page.put(new JSONObject(entry.toString()));
						}
						if (page.length() == HISTORY_PAGE) {
							break;
						}
					}
				}
				return ShopServer.ok(page);
			}
		});

		// ---- lottery ----
		server.api("GetIntegralLottery", new ShopServer.Api() {
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				JSONObject lottery = seed.getJSONObject("lottery");
				JSONArray gifts = lottery.getJSONArray("gifts");
				JSONArray giftList = new JSONArray();
				// the prizes of one proportion form one style: the draw picks a style by its
				// proportion of the total, then one of its positions
				Map<Integer, String> styles = new LinkedHashMap<Integer, String>();
				for (int i = 0; i < gifts.length(); i++) {
					JSONObject gift = gifts.getJSONObject(i);
					giftList.put(new JSONObject().put("LotterGiftId", gift.getString("LotterGiftId"))
							.put("Name", gift.getString("Name")).put("Pic", gift.getString("Pic"))
							.put("Proportion", gift.getInt("Proportion")).put("Position", gift.getInt("Position"))
							.put("Class", gift.getInt("Class")));
					int proportion = gift.getInt("Proportion");
					String style = styles.get(proportion);
					styles.put(proportion, style == null ? String.valueOf(gift.getInt("Position"))
							: style + "," + gift.getInt("Position"));
				}
				JSONArray styleList = new JSONArray();
				int total = 0;
				for (Map.Entry<Integer, String> style : styles.entrySet()) {
					styleList.put(new JSONObject().put("Proportion", style.getKey()).put("Style", style.getValue()));
					total += style.getKey();
				}
				return ShopServer.ok(new JSONObject().put("LuckDrawId", lottery.getInt("LuckDrawId"))
						.put("Size", lottery.getInt("Size")).put("Total", total)
						.put("Integral", points(user)).put("giftList", giftList).put("styleList", styleList));
			}
		});

		server.api("AddAwardRecord", new ShopServer.Api() {
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				JSONObject lottery = seed.getJSONObject("lottery");
				if (request.optInt("LuckDrawId") != lottery.getInt("LuckDrawId")) {
					return ShopServer.fail("抽奖活动已结束");
				}
				JSONObject gift = null;
				JSONArray gifts = lottery.getJSONArray("gifts");
				for (int i = 0; i < gifts.length(); i++) {
					if (gifts.getJSONObject(i).getString("LotterGiftId").equals(request.optString("LotterGiftId"))) {
						gift = gifts.getJSONObject(i);
					}
				}
				if (gift == null) {
					return ShopServer.fail("没有这个奖品");
				}
				int size = lottery.getInt("Size");
				synchronized (LOCK) {
					if (points(user) < size) {
						return ShopServer.fail("积分不足");
					}
					addPoints(user, -size, "积分抽奖");
					String uid = user.getString("uid");
					switch (gift.getInt("Class")) {
					case 0: // 谢谢参与
						break;
					case 3: // a coupon, put in the account
						list(coupons, uid).add(0, new JSONObject().put("id", String.valueOf(++nextId))
								.put("name", gift.getString("Name")).put("money", gift.optInt("Money"))
								.put("from", "积分抽奖").put("time", now()));
						break;
					case 4: // points
						addPoints(user, gift.optInt("Points"), "抽奖获得" + gift.getString("Name"));
						break;
					default: // a gift to claim in the award centre
						list(awards, uid).add(new JSONObject().put("LuckygiftId", String.valueOf(++nextId))
								.put("ProductId", gift.getString("LotterGiftId")).put("Name", gift.getString("Name"))
								.put("Pic", gift.getString("Pic")).put("Class", gift.getInt("Class"))
								.put("claimed", false));
					}
					return ShopServer.ok(new JSONObject().put("UserIntegral", points(user)));
				}
			}
		});

		server.api("GetAwardRecordByUserId", new ShopServer.Api() {
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录").put("data", new JSONArray());
				}
				JSONArray data = new JSONArray();
				synchronized (LOCK) {
					for (JSONObject award : list(awards, user.getString("uid"))) {
						if (!award.getBoolean("claimed")) {
							data.put(new JSONObject(award.toString()));
						}
					}
				}
				if (data.length() == 0) {
					return ShopServer.fail("你没有未领取的礼品").put("data", data);
				}
				return ShopServer.ok(data);
			}
		});

		server.api("UserAwardOrder", new ShopServer.Api() {
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				if (request.optString("addressID").isEmpty()) {
					return ShopServer.fail("请选择收货地址");
				}
				synchronized (LOCK) {
					for (JSONObject award : list(awards, user.getString("uid"))) {
						if (award.getString("LuckygiftId").equals(request.optString("luckygiftID"))) {
							if (award.getBoolean("claimed")) {
								return ShopServer.fail("该奖品已经领取");
							}
							award.put("claimed", true);
							JSONObject item = new JSONObject().put("ProductName", award.getString("Name"))
									.put("Integral", "0").put("Count", "1").put("ProductPic", award.getString("Pic"))
									.put("Specification", "");
							addOrder(user, "抽奖领奖", item, 0, request.optString("addressID"), request.optString("remark"));
							JSONObject reply = ShopServer.ok(null);
							reply.getJSONObject("status").put("error_desc", "领取成功，我们会尽快为您发货");
							return reply;
						}
					}
				}
				return ShopServer.fail("没有这个奖品");
			}
		});

		// ---- points channel ----
		server.api("GetIntegralGifts", new ShopServer.Api() {
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				String exchangeClass = request.optString("exchangeClass", "0");
				JSONArray data = new JSONArray();
				JSONArray all = seed.getJSONArray("exchange");
				for (int i = 0; i < all.length(); i++) {
					JSONObject gift = all.getJSONObject(i);
					if (gift.getString("exchangeClass").equals(exchangeClass)) {
						data.put(new JSONObject().put("ExchangeID", gift.getString("ExchangeID"))
								.put("ProductName", gift.getString("ProductName"))
								.put("Integral", String.valueOf(gift.getInt("Integral")))
								.put("ProductPic", gift.getString("ProductPic"))
								.put("Specification", gift.getString("Specification"))
								.put("Money", gift.has("Money") ? String.valueOf(gift.get("Money")) : ""));
					}
				}
				return ShopServer.ok(data);
			}
		});

		server.api("IntegralExchange", new ShopServer.Api() {
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				JSONObject gift = null;
				JSONArray all = seed.getJSONArray("exchange");
				for (int i = 0; i < all.length(); i++) {
					if (all.getJSONObject(i).getString("ExchangeID").equals(request.optString("exchangeID"))) {
						gift = all.getJSONObject(i);
					}
				}
				if (gift == null) {
					return ShopServer.fail("没有这个兑换项目");
				}
				int count = Math.max(1, request.optInt("count", 1));
				int cost = gift.getInt("Integral") * count;
				boolean coupon = gift.getString("exchangeClass").equals("1");
				if (!coupon && request.optString("addressID").isEmpty()) {
					return ShopServer.fail("请选择收货地址");
				}
				synchronized (LOCK) {
					if (points(user) < cost) {
						return ShopServer.fail("积分不足");
					}
					addPoints(user, -cost, "积分兑换" + gift.getString("ProductName"));
					if (coupon) {
						for (int i = 0; i < count; i++) {
							list(coupons, user.getString("uid")).add(0, new JSONObject().put("id", String.valueOf(++nextId))
									.put("name", gift.getString("ProductName")).put("money", gift.optInt("Money"))
									.put("from", "积分兑换").put("time", now()));
						}
					} else {
						JSONObject item = new JSONObject().put("ProductName", gift.getString("ProductName"))
								.put("Integral", String.valueOf(gift.getInt("Integral"))).put("Count", String.valueOf(count))
								.put("ProductPic", gift.getString("ProductPic"))
								.put("Specification", gift.getString("Specification"));
						addOrder(user, "积分兑换", item, cost, request.optString("addressID"), request.optString("remark"));
					}
					return ShopServer.ok(new JSONObject().put("UserIntegral", points(user)));
				}
			}
		});

		server.api("GetExchangeOrders", new ShopServer.Api() {
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				synchronized (LOCK) {
					return ShopServer.ok(new JSONArray(list(orders, user.getString("uid")).toString()));
				}
			}
		});

		// ---- votes ----
		server.api("GetShowList", new ShopServer.Api() {
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				synchronized (LOCK) {
					String voted = votes.get(user.getString("uid"));
					return ShopServer.ok(shows(voted, false)).put("voted", voted == null ? "0" : "1");
				}
			}
		});

		server.api("ShowVote", new ShopServer.Api() {
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				String showId = request.optString("ShowId");
				synchronized (LOCK) {
					String uid = user.getString("uid");
					if (!showId.isEmpty()) {
						if (!voteCounts.containsKey(showId)) {
							return ShopServer.fail("没有这个节目");
						}
						if (votes.containsKey(uid)) {
							return ShopServer.fail("您已经投过票了");
						}
						votes.put(uid, showId);
						voteCounts.put(showId, voteCounts.get(showId) + 1);
					}
					return ShopServer.ok(shows(votes.get(uid), true));
				}
			}
		});

		// ---- annual event ----
		server.api("FirstOpenPage", new ShopServer.Api() {
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				JSONObject annual = seed.getJSONObject("annual");
				JSONObject prize = annual.getJSONObject("prize");
				String prizeId = prize.getString("PrizeId");
				JSONArray data = new JSONArray();
				JSONArray questions = annual.getJSONArray("questions");
				for (int i = 0; i < questions.length(); i++) {
					JSONObject question = questions.getJSONObject(i);
					JSONArray answers = new JSONArray();
					for (int j = 0; j < question.getJSONArray("answers").length(); j++) {
						JSONObject answer = question.getJSONArray("answers").getJSONObject(j);
						answers.put(new JSONObject().put("QuestionId", question.getString("QuestionId"))
								.put("AnswerId", question.getString("QuestionId") + "-" + (j + 1))
								.put("AnswerContent", answer.getString("AnswerContent"))
								.put("IsTrue", answer.getString("IsTrue")).put("OrderBy", String.valueOf(j + 1)));
					}
					data.put(new JSONObject().put("QuestionId", question.getString("QuestionId"))
							.put("QuestionContent", question.getString("QuestionContent"))
							.put("OrderBy", String.valueOf(i + 1)).put("PrizeId", prizeId)
							.put("AnswerCount", String.valueOf(answers.length())).put("AnswerList", answers));
				}
				boolean allowed;
				synchronized (LOCK) {
					allowed = user != null && !finished(prizeId, user.getString("uid"))
							&& list(winners, prizeId).size() < prize.getInt("Quota");
				}
				return ShopServer.ok(data).put("prize", prize(prize, allowed));
			}
		});

		server.api("AnswerQuestion", new ShopServer.Api() {
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				JSONObject prize = seed.getJSONObject("annual").getJSONObject("prize");
				if (!prize.getString("PrizeId").equals(request.optString("prizeId"))) {
					return ShopServer.fail("没有这个奖项");
				}
				synchronized (LOCK) {
					List<JSONObject> list = list(winners, prize.getString("PrizeId"));
					if (finished(prize.getString("PrizeId"), user.getString("uid"))) {
						return ShopServer.ok("您已经获奖了");
					}
					if (list.size() >= prize.getInt("Quota")) {
						return ShopServer.ok("奖品已被领完，谢谢参与");
					}
					list.add(new JSONObject().put("uid", user.getString("uid"))
							.put("mobile", user.optString("mobile")).put("PrizeTime", now()));
					return ShopServer.ok("恭喜您获得" + prize.getString("PrizeName"));
				}
			}
		});

		server.api("apiWinners", new ShopServer.Api() {
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject prize = seed.getJSONObject("annual").getJSONObject("prize");
				String prizeId = request.optString("prizeId", prize.getString("PrizeId"));
				if (!prize.getString("PrizeId").equals(prizeId)) {
					return ShopServer.fail("没有这个奖项");
				}
				JSONArray data = new JSONArray();
				synchronized (LOCK) {
					for (JSONObject winner : list(winners, prizeId)) {
						String mobile = winner.getString("mobile");
						data.put(new JSONObject().put("PrizeTime", winner.getString("PrizeTime")).put("mobile",
								mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile));
					}
				}
				return ShopServer.ok(data).put("prize", prize(prize, false));
			}
		});

		// ---- messages ----
		server.api("GetInnerInfosByUserId", new ShopServer.Api() {
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录").put("data", new JSONArray());
				}
				int page = Math.max(1, request.optInt("WhichPage", 1));
				JSONArray data = new JSONArray();
				synchronized (LOCK) {
					List<JSONObject> list = messages(user);
					for (int i = (page - 1) * MESSAGE_PAGE; i < Math.min(list.size(), page * MESSAGE_PAGE); i++) {
						data.put(new JSONObject(list.get(i).toString()));
					}
				}
				if (data.length() == 0) {
					return ShopServer.fail("没有更多的消息了").put("data", data);
				}
				return ShopServer.ok(data);
			}
		});

		server.api("GetInnerInfoById", new ShopServer.Api() {
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				synchronized (LOCK) {
					for (JSONObject message : messages(user)) {
						if (message.getString("Innerinfoid").equals(request.optString("InnerInfoId"))) {
							message.put("Isread", 1);
							return ShopServer.ok(new JSONObject(message.toString()));
						}
					}
				}
				return ShopServer.fail("没有相关信息");
			}
		});

		server.api("EmptyInnerInfosByUserId", new ShopServer.Api() {
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				synchronized (LOCK) {
					messages(user).clear();
				}
				return ShopServer.ok(null);
			}
		});
	}

	/** The votes and the quiz winners of the seed. */
	private static void seedState() throws JSONException {
		JSONArray shows = seed.getJSONArray("shows");
		for (int i = 0; i < shows.length(); i++) {
			voteCounts.put(shows.getJSONObject(i).getString("ShowId"), shows.getJSONObject(i).optInt("votes"));
		}
		JSONObject annual = seed.getJSONObject("annual");
		List<JSONObject> seeded = new ArrayList<JSONObject>();
		for (int i = 0; i < annual.getJSONArray("winners").length(); i++) {
			seeded.add(new JSONObject(annual.getJSONArray("winners").getJSONObject(i).toString()));
		}
		winners.put(annual.getJSONObject("prize").getString("PrizeId"), seeded);
	}

	/** The user's points. */
	static int points(JSONObject user) {
		return user.optInt("points");
	}

	/**
	 * Adds (or, negative, takes) points from the user and writes the entry in the history; for
	 * every api that moves points (sign-in, orders).
	 */
	static void addPoints(JSONObject user, int cents, String reference) throws Exception {
		synchronized (LOCK) {
			List<JSONObject> list = history(user);
			user.put("points", points(user) + cents);
			list.add(0, new JSONObject().put("CentsDetailID", String.valueOf(++nextId)).put("Reference", reference)
					.put("CreateTime", now()).put("Cents", cents));
		}
	}

	/** The user's unread messages, for the profile's mark. */
	static int unreadMessages(JSONObject user) throws Exception {
		synchronized (LOCK) {
			int unread = 0;
			for (JSONObject message : messages(user)) {
				if (message.optInt("Isread") == 0) {
					unread++;
				}
			}
			return unread;
		}
	}

	/** Sends the user a message. */
	static void addMessage(JSONObject user, String from, String title, String content) throws Exception {
		synchronized (LOCK) {
			messages(user).add(0, message(from, title, content, now()));
		}
	}

	/** The coupons the user won or bought with points (id, name, money, from, time), newest first. */
	static List<JSONObject> coupons(JSONObject user) throws Exception {
		synchronized (LOCK) {
			return list(coupons, user.getString("uid"));
		}
	}

	private static List<JSONObject> list(Map<String, List<JSONObject>> map, String key) {
		List<JSONObject> list = map.get(key);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			map.put(key, list);
		}
		return list;
	}

	/** The points history, seeded from points.json the first time it is asked for. */
	private static List<JSONObject> history(JSONObject user) throws Exception {
		String uid = user.getString("uid");
		List<JSONObject> list = history.get(uid);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			JSONArray seeded = seed.getJSONArray("history");
			for (int i = 0; i < seeded.length(); i++) {
				JSONObject entry = seeded.getJSONObject(i);
				if (entry.getString("uid").equals(uid)) {
					list.add(0, new JSONObject().put("CentsDetailID", String.valueOf(++nextId))
							.put("Reference", entry.getString("Reference"))
							.put("CreateTime", entry.getString("CreateTime")).put("Cents", entry.getInt("Cents")));
				}
			}
			history.put(uid, list);
		}
		return list;
	}

	/** The messages, seeded with the welcome messages of points.json the first time. */
	private static List<JSONObject> messages(JSONObject user) throws Exception {
		String uid = user.getString("uid");
		List<JSONObject> list = messages.get(uid);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			JSONArray seeded = seed.getJSONArray("messages");
			for (int i = 0; i < seeded.length(); i++) {
				JSONObject m = seeded.getJSONObject(i);
				list.add(0, message(m.getString("Fromname"), m.getString("Innerinfotitle"),
						m.getString("Innerinfocontent"), m.getString("Createtime")));
			}
			messages.put(uid, list);
		}
		return list;
	}

	private static JSONObject message(String from, String title, String content, String time) throws Exception {
		return new JSONObject().put("Innerinfoid", String.valueOf(++nextId)).put("Innerinfotitle", title)
				.put("FromID", "0").put("Fromname", from).put("Innerinfocontent", content).put("Isread", 0)
				.put("Createtime", time);
	}

	private static void addOrder(JSONObject user, String source, JSONObject item, int integral, String addressId,
			String remark) throws Exception {
		int id = ++nextId;
		item.put("ExchangeOrderItemID", String.valueOf(id));
		// the address's details live with the addresses; the order shows them as they were
		JSONObject address = AddressApis.address(user.getString("uid"), addressId);
		if (address == null) {
			address = new JSONObject().put("Player", user.optString("name")).put("Mobile", user.optString("mobile"));
		}
		list(orders, user.getString("uid")).add(0, new JSONObject().put("ExchangeOrderID", String.valueOf(id))
				.put("Billid", "JF" + id).put("Paytime", now()).put("orderStatus", "待发货").put("OrderSource", source)
				.put("Player", address.optString("Player")).put("Mobile", address.optString("Mobile"))
				.put("address", address.optString("Arrareaname") + address.optString("Address")
						+ address.optString("EnterAddress"))
				.put("addressID", addressId).put("Remark", remark)
				.put("ExchangeIntegral", String.valueOf(integral)).put("orderItems", new JSONArray().put(item)));
	}

	/** The shows with the user's choice flagged; the standings sorted by votes. */
	private static JSONArray shows(String voted, boolean byVotes) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray shows = seed.getJSONArray("shows");
		for (int i = 0; i < shows.length(); i++) {
			JSONObject show = shows.getJSONObject(i);
			String id = show.getString("ShowId");
			list.add(new JSONObject().put("ShowId", id).put("ShowName", show.getString("ShowName"))
					.put("ShowActor", show.getString("ShowActor")).put("OrderBy", show.getString("OrderBy"))
					.put("cou", String.valueOf(voteCounts.get(id))).put("flag", id.equals(voted) ? "1" : "0"));
		}
		if (byVotes) {
			list.sort((a, b) -> Integer.parseInt(b.optString("cou")) - Integer.parseInt(a.optString("cou")));
		}
		return new JSONArray(list);
	}

	private static boolean finished(String prizeId, String uid) {
		for (JSONObject winner : list(winners, prizeId)) {
			if (winner.optString("uid").equals(uid)) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject prize(JSONObject prize, boolean allowed) throws Exception {
		return new JSONObject().put("PrizeId", prize.getString("PrizeId")).put("PrizeName", prize.getString("PrizeName"))
				.put("StartTime", prize.getString("StartTime")).put("isAllow", allowed ? "1" : "0");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
