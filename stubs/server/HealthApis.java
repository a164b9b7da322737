/*
 * Backs the medication-reminder, medicine-chest, article-subscription and prescription-upload apis
 * with per-uid lists and maps in memory, which register attaches to the server, reading article
 * types and author details once from health.json and articles from the server's data. Most
 * handlers extend UserApi, which resolves the signed-in user before the subclass answer runs; the
 * article reads skip that check, and the upload matches the form's loginid and sessionid instead.
 * One shared counter numbers reminders, chests, chest entries, subscriptions and uploads. Each
 * uploaded picture's bytes are registered at a new path that serves them back.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shop server's apis of the medication reminders, medicine chest, prescriptions and article subscriptions.
 * Kept per user (uid) in memory: reminders, medicine chests with their medicines, article
 * subscriptions and uploaded prescriptions. Article types and the articles' authors come from
 * health.json; the articles themselves from shop.json ("articles").
 */
public class HealthApis {
	/** Articles a page of GetArticleByArticleTypeID gives. */
	static final int ARTICLE_PAGE = 10;

	private static final AtomicInteger ids = new AtomicInteger(100);
	/** Reminders by uid: medicationRemindID, medicationMate, dose, unit, period, note, status, times ("08:00;20:00"). */
	public static final Map<String, List<JSONObject>> reminds = new ConcurrentHashMap<String, List<JSONObject>>();
	/** Medicine chests by uid: StandKitID, Name, Sex ("男"/"女"), Age, Note, and details [{StandKitDetailID, ProductID}]. */
	public static final Map<String, List<JSONObject>> kits = new ConcurrentHashMap<String, List<JSONObject>>();
	/** Subscriptions by uid: article type id -> ArticleSubscribeID. */
	public static final Map<String, Map<String, String>> subscriptions = new ConcurrentHashMap<String, Map<String, String>>();
	/** Uploaded prescriptions by uid: PrescriptionUploadID, note, path (where the picture is served). */
	private static final Map<String, List<JSONObject>> prescriptions = new ConcurrentHashMap<String, List<JSONObject>>();

	/** The prescriptions a user has uploaded (each with PrescriptionUploadID, note, path, size). */
	public static List<JSONObject> prescriptions(String uid) {
		List<JSONObject> list = prescriptions.get(uid);
		return list == null ? new ArrayList<JSONObject>() : list;
	}

	static void register(final ShopServer server) throws java.io.IOException {
		final JSONObject seed = ShopData.load("health.json");

		// ---- medication reminders ----
		server.api("GetMedicationRemindByUserID", new UserApi(server) {
			@Override
			Object answer(JSONObject user, JSONObject request) throws Exception {
				List<JSONObject> list = list(reminds, user);
				if (list.isEmpty()) {
					return ShopServer.fail("您还没有服药提醒");
				}
				return ShopServer.ok(new JSONArray(list));
			}
		});
		server.api("AddMedicationRemind", new UserApi(server) {
			@Override
			Object answer(JSONObject user, JSONObject request) throws Exception {
				JSONObject sent = request.optJSONObject("MedicationRemind");
				if (sent == null || sent.optString("medicationMate").trim().isEmpty()
						|| sent.optString("times").isEmpty()) {
					return ShopServer.fail("请填写服药事项和提醒时间");
				}
				JSONObject remind = new JSONObject().put("medicationRemindID", "R" + ids.incrementAndGet())
						.put("userId", user.getString("uid"));
				copyRemind(sent, remind);
				list(reminds, user).add(remind);
				return ShopServer.ok(new JSONObject().put("medicationRemindID", remind.getString("medicationRemindID")));
			}
		});
		server.api("ModifyMedicationRemind", new UserApi(server) {
			@Override
			Object answer(JSONObject user, JSONObject request) throws Exception {
				JSONObject sent = request.optJSONObject("MedicationRemind");
				JSONObject remind = sent == null ? null
						: find(list(reminds, user), "medicationRemindID", sent.optString("MedicationRemindID"));
				if (remind == null) {
					return ShopServer.fail("没有这条服药提醒");
				}
				copyRemind(sent, remind);
				return ShopServer.ok(new JSONObject().put("medicationRemindID", remind.getString("medicationRemindID")));
			}
		});
		server.api("ModifyMedicationRemindStatus", new UserApi(server) {
			@Override
			Object answer(JSONObject user, JSONObject request) throws Exception {
				JSONObject sent = request.optJSONObject("MedicationRemind");
				JSONObject remind = sent == null ? null
						: find(list(reminds, user), "medicationRemindID", sent.optString("MedicationRemindID"));
				if (remind == null) {
					return ShopServer.fail("没有这条服药提醒");
				}
				remind.put("status", "1".equals(sent.optString("status")) ? "1" : "0");
				return ShopServer.ok(new JSONObject().put("medicationRemindID", remind.getString("medicationRemindID")));
			}
		});
		server.api("DelMedicationRemindByID", new UserApi(server) {
			@Override
			Object answer(JSONObject user, JSONObject request) throws Exception {
				List<JSONObject> list = list(reminds, user);
				JSONObject remind = find(list, "medicationRemindID", request.optString("MedicationRemindID"));
				if (remind == null) {
					return ShopServer.fail("没有这条服药提醒");
				}
				list.remove(remind);
				return ShopServer.ok(null);
			}
		});

		// ---- medicine chests ----
		server.api("GetStandKitsByUserID", new UserApi(server) {
			@Override
			Object answer(JSONObject user, JSONObject request) throws Exception {
				List<JSONObject> list = list(kits, user);
				if (list.isEmpty()) {
					return ShopServer.fail("您还没有药箱");
				}
				JSONArray standKitList = new JSONArray();
				for (JSONObject kit : list) {
					standKitList.put(kitJson(kit, false));
				}
				return ShopServer.ok(new JSONObject().put("standKitList", standKitList));
			}
		});
		server.api("AddStandKit", new UserApi(server) {
			@Override
			Object answer(JSONObject user, JSONObject request) throws Exception {
				JSONObject sent = request.optJSONObject("StandKit");
				if (sent == null || sent.optString("Name").trim().isEmpty()) {
					return ShopServer.fail("请输入新成员的称呼");
				}
				for (JSONObject kit : list(kits, user)) {
					if (kit.getString("Name").equals(sent.optString("Name").trim())) {
						return ShopServer.fail("已有" + kit.getString("Name") + "的药箱");
					}
				}
				JSONObject kit = newKit(sent.optString("Name").trim(), sex(sent.optString("Sex")),
						sent.optString("Age"), sent.optString("Note"));
				list(kits, user).add(kit);
				return ShopServer.ok(new JSONObject().put("StandKitID", kit.getString("StandKitID")));
			}
		});
		server.api("DelStandKitByStandKitID", new UserApi(server) {
			@Override
			Object answer(JSONObject user, JSONObject request) throws Exception {
				List<JSONObject> list = list(kits, user);
				JSONObject kit = find(list, "StandKitID", request.optString("StandKitID"));
				if (kit == null) {
					return ShopServer.fail("没有这个药箱");
				}
				list.remove(kit);
				return ShopServer.ok(null);
			}
		});
		// one chest, its sex as the flag "1" (男) or "0" (女) that the edit form reads
		server.api("GetStandKitByStandKitID", new UserApi(server) {
			@Override
			Object answer(JSONObject user, JSONObject request) throws Exception {
				JSONObject kit = find(list(kits, user), "StandKitID", request.optString("StandKitID"));
				if (kit == null) {
					return ShopServer.fail("没有这个药箱");
				}
				return ShopServer.ok(kitJson(kit, true));
			}
		});
		server.api("ModifyStandKit", new UserApi(server) {
			@Override
			Object answer(JSONObject user, JSONObject request) throws Exception {
				JSONObject sent = request.optJSONObject("StandKit");
				JSONObject kit = sent == null ? null : find(list(kits, user), "StandKitID", sent.optString("StandKitID"));
				if (kit == null) {
					return ShopServer.fail("没有这个药箱");
				}
				if (sent.optString("Name").trim().isEmpty()) {
					return ShopServer.fail("请输入成员称呼");
				}
				kit.put("Name", sent.optString("Name").trim()).put("Sex", sex(sent.optString("Sex")))
						.put("Age", sent.optString("Age")).put("Note", sent.optString("Note"));
				return ShopServer.ok(null);
			}
		});
		server.api("GetStandKitDetailByStandKitID", new UserApi(server) {
			@Override
			Object answer(JSONObject user, JSONObject request) throws Exception {
				JSONObject kit = find(list(kits, user), "StandKitID", request.optString("StandKitID"));
				if (kit == null) {
					return ShopServer.fail("没有这个药箱");
				}
				JSONArray details = kit.getJSONArray("details");
				if (details.length() == 0) {
					return ShopServer.fail("药箱里还没有药品");
				}
				JSONArray standKitDetailList = new JSONArray();
				for (int i = 0; i < details.length(); i++) {
					JSONObject detail = details.getJSONObject(i);
					JSONObject product = server.data.find("products", detail.getString("ProductID"));
					standKitDetailList.put(new JSONObject()
							.put("StandKitDetailID", detail.getString("StandKitDetailID"))
							.put("StandKitID", kit.getString("StandKitID"))
							.put("ProductID", detail.getString("ProductID"))
							.put("CName", product == null ? "" : product.optString("name"))
							.put("Spec", product == null ? "" : product.optString("spec"))
							.put("Price", product == null ? "0" : String.valueOf(product.optDouble("price", 0)))
							.put("Pic", product == null ? "" : product.optString("pic")));
				}
				return ShopServer.ok(new JSONObject().put("standKitDetailList", standKitDetailList));
			}
		});
		server.api("DelStandKitDetailByStandKitDetailID", new UserApi(server) {
			@Override
			Object answer(JSONObject user, JSONObject request) throws Exception {
				JSONArray sent = request.optJSONArray("StandKitDetailIDList");
				if (sent == null || sent.length() == 0) {
					return ShopServer.fail("请选择要删除的药品");
				}
				List<String> gone = new ArrayList<String>();
				for (int i = 0; i < sent.length(); i++) {
					gone.add(sent.optString(i));
				}
				int removed = 0;
				for (JSONObject kit : list(kits, user)) {
					JSONArray details = kit.getJSONArray("details");
					for (int i = details.length() - 1; i >= 0; i--) {
						if (gone.contains(details.getJSONObject(i).getString("StandKitDetailID"))) {
							details.remove(i);
							removed++;
						}
					}
				}
				return removed == 0 ? ShopServer.fail("没有这些药品") : ShopServer.ok(null);
			}
		});
		// a product into a chest; the chest id "notstandkit" (a user without chests) makes the
		// user's first chest, named by the seed's defaultKitName
		server.api("AddProductToStandKitDetail", new UserApi(server) {
			@Override
			Object answer(JSONObject user, JSONObject request) throws Exception {
				String productId = request.optString("ProductID");
				if (server.data.find("products", productId) == null) {
					return ShopServer.fail("没有这个药品");
				}
				List<JSONObject> list = list(kits, user);
				JSONObject kit;
				if ("notstandkit".equals(request.optString("StandKitID"))) {
					kit = list.isEmpty() ? null : list.get(0);
					if (kit == null) {
						kit = newKit(seed.optString("defaultKitName"), "男", "", "");
						list.add(kit);
					}
				} else {
					kit = find(list, "StandKitID", request.optString("StandKitID"));
				}
				if (kit == null) {
					return ShopServer.fail("没有这个药箱");
				}
				JSONArray details = kit.getJSONArray("details");
				for (int i = 0; i < details.length(); i++) {
					if (details.getJSONObject(i).getString("ProductID").equals(productId)) {
						return ShopServer.fail("该药品已在药箱中");
					}
				}
				details.put(new JSONObject().put("StandKitDetailID", "D" + ids.incrementAndGet())
						.put("ProductID", productId));
				return ShopServer.ok(null);
			}
		});

		// ---- article subscriptions ----
		final JSONArray types = seed.optJSONArray("articleTypes");
		final JSONObject info = seed.optJSONObject("articleInfo");
		server.api("GetArticleSubscribe", new UserApi(server) {
			@Override
			Object answer(JSONObject user, JSONObject request) throws Exception {
				Map<String, String> mine = subscriptions(user);
				JSONArray data = new JSONArray();
				for (int i = 0; i < types.length(); i++) {
					JSONObject type = types.getJSONObject(i);
					String subscribeId = mine.get(type.getString("id"));
					data.put(new JSONObject().put("ArticleTypeID", type.getString("id"))
							.put("ArticleType", type.getString("name"))
							.put("SelectState", subscribeId != null)
							.put("ArticleSubscribeID", subscribeId == null ? "" : subscribeId));
				}
				return ShopServer.ok(data);
			}
		});
		server.api("SubscribeArticle", new UserApi(server) {
			@Override
			Object answer(JSONObject user, JSONObject request) throws Exception {
				String typeId = request.optString("ArticleTypeID");
				if (articleType(types, typeId) == null) {
					return ShopServer.fail("没有这类文章");
				}
				Map<String, String> mine = subscriptions(user);
				if (mine.containsKey(typeId)) {
					return ShopServer.fail("已订阅");
				}
				String subscribeId = "S" + ids.incrementAndGet();
				mine.put(typeId, subscribeId);
				return ShopServer.ok(new JSONObject().put("ArticleSubscribeID", subscribeId));
			}
		});
		server.api("CancelArticleSubscribe", new UserApi(server) {
			@Override
			Object answer(JSONObject user, JSONObject request) throws Exception {
				String subscribeId = request.optString("ArticleSubscribeID");
				Map<String, String> mine = subscriptions(user);
				for (Map.Entry<String, String> entry : mine.entrySet()) {
					if (entry.getValue().equals(subscribeId)) {
						mine.remove(entry.getKey());
						return ShopServer.ok(null);
					}
				}
				return ShopServer.fail("没有这个订阅");
			}
		});
		// the articles of a type, a page after LastArticleId (the first page when it is empty)
		server.api("GetArticleByArticleTypeID", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject type = articleType(types, request.optString("ArticleTypeId"));
				if (type == null) {
					return ShopServer.fail("没有这类文章");
				}
				JSONArray ids = type.getJSONArray("articles");
				String last = request.optString("LastArticleId");
				int start = 0;
				for (int i = 0; i < ids.length(); i++) {
					if (ids.getString(i).equals(last)) {
						start = i + 1;
					}
				}
				JSONArray data = new JSONArray();
				for (int i = start; i < ids.length() && data.length() < ARTICLE_PAGE; i++) {
					JSONObject article = server.data.find("articles", ids.getString(i));
					if (article != null) {
						data.put(article(article, info, false));
					}
				}
				return ShopServer.ok(data);
			}
		});
		server.api("GetArticleByArticleID", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject article = server.data.find("articles", request.optString("ArticleId"));
				if (article == null) {
					return ShopServer.fail("没有这篇文章");
				}
				return ShopServer.ok(article(article, info, true));
			}
		});

		// ---- prescriptions ----
		// a prescription's picture (multipart form: loginid, sessionid, note and the picture as
		// "uploadfile"), kept for the user and served back at its path
		server.api("PrescriptionDrugsImageUpload", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.data.users.get(String.valueOf(form.get("loginid")));
				if (user == null || !user.optString("sid").equals(form.get("sessionid"))) {
					return ShopServer.fail("请先登录");
				}
				String file = form.get("uploadfile");
				if (file == null || file.isEmpty()) {
					return ShopServer.fail("没有图片");
				}
				final byte[] picture = file.getBytes(StandardCharsets.ISO_8859_1);
				String id = "U" + ids.incrementAndGet();
				String path = "/upload/prescription/" + user.getString("uid") + "-" + id + ".jpg";
				server.path(path, new ShopServer.Api() {
					@Override
					public Object answer(JSONObject request, Map<String, String> form) {
						return picture;
					}
				});
				JSONObject prescription = new JSONObject().put("PrescriptionUploadID", id)
						.put("note", form.get("note") == null ? "" : form.get("note"))
						.put("path", path).put("size", picture.length);
				List<JSONObject> list = prescriptions.get(user.getString("uid"));
				if (list == null) {
					list = new java.util.concurrent.CopyOnWriteArrayList<JSONObject>();
					prescriptions.put(user.getString("uid"), list);
				}
				list.add(prescription);
				return ShopServer.ok(new JSONObject().put("PrescriptionUploadID", id));
			}
		});
	}

	/** An api that needs the signed-in user of the request's Session. */
	private abstract static class UserApi implements ShopServer.Api {
		private final ShopServer server;

		UserApi(ShopServer server) {
			this.server = server;
		}

		@Override
		public Object answer(JSONObject request, Map<String, String> form) throws Exception {
			JSONObject user = server.user(request);
			if (user == null) {
				return ShopServer.fail("请先登录");
			}
			return answer(user, request);
		}

		abstract Object answer(JSONObject user, JSONObject request) throws Exception;
	}

	private static List<JSONObject> list(Map<String, List<JSONObject>> byUser, JSONObject user) throws Exception {
		String uid = user.getString("uid");
		List<JSONObject> list = byUser.get(uid);
		if (list == null) {
			list = new java.util.concurrent.CopyOnWriteArrayList<JSONObject>();
			byUser.put(uid, list);
		}
		return list;
	}

	private static Map<String, String> subscriptions(JSONObject user) throws Exception {
		String uid = user.getString("uid");
		Map<String, String> mine = subscriptions.get(uid);
		if (mine == null) {
			mine = new ConcurrentHashMap<String, String>();
			subscriptions.put(uid, mine);
		}
		return mine;
	}

	private static JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject item : list) {
			if (item.optString(key).equals(value)) {
				return item;
			}
		}
		return null;
	}

	/** The sent fields of a reminder (key "MedicationRemindID" is the id and is not copied). */
	private static void copyRemind(JSONObject sent, JSONObject remind) throws Exception {
		for (String key : new String[] { "medicationMate", "dose", "unit", "period", "note", "times" }) {
			remind.put(key, sent.optString(key));
		}
		remind.put("status", "0".equals(sent.optString("status")) ? "0" : "1");
	}

	private static JSONObject newKit(String name, String sex, String age, String note) throws Exception {
		return new JSONObject().put("StandKitID", "K" + ids.incrementAndGet()).put("Name", name)
				.put("Sex", sex).put("Age", age).put("Note", note).put("details", new JSONArray());
	}

	/** Sex as kept: "男" or "女", from the text or from the flag "1" (男) / "0" (女). */
	private static String sex(String sent) {
		return "女".equals(sent) || "0".equals(sent) ? "女" : "男";
	}

	/** A chest as the app reads it; the sex as text for the list, as the flag for the edit form. */
	private static JSONObject kitJson(JSONObject kit, boolean sexFlag) throws Exception {
		String sex = kit.getString("Sex");
		return new JSONObject().put("StandKitID", kit.getString("StandKitID")).put("Name", kit.getString("Name"))
				.put("Sex", sexFlag ? ("男".equals(sex) ? "1" : "0") : sex)
				.put("Age", kit.optString("Age")).put("Note", kit.optString("Note"));
	}

	private static JSONObject articleType(JSONArray types, String id) {
		for (int i = 0; i < types.length(); i++) {
			if (types.optJSONObject(i).optString("id").equals(id)) {
				return types.optJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject article(JSONObject article, JSONObject info, boolean content) throws Exception {
		JSONObject more = info.optJSONObject(article.getString("id"));
		JSONObject json = new JSONObject().put("ArticleId", article.getString("id"))
				.put("ArticleTitle", article.optString("title")).put("Pic", article.optString("picture"))
				.put("Author", more == null ? "" : more.optString("author"))
				.put("WriteFrom", more == null ? "" : more.optString("from"))
				.put("CreateTime", more == null ? "" : more.optString("time"));
		if (content) {
			json.put("ArticleContent", article.optString("content"));
		}
		return json;
	}
}
