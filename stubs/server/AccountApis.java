package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shop server's apis of the account: register, log in, profile, user data, settings, suggestions.
 * Users live in server.data.users (uid, the mobile number -> user); a log-in or a registration gives the user a new sid.
 * Picture codes are kept by the time string of their picture, SMS codes by phone number; the SMS
 * this stand-in "sends" are kept in its outbox, by phone number, for tests to read.
 */
public class AccountApis {
	static {
		System.setProperty("java.awt.headless", "true");
	}

	private static final Random RANDOM = new Random();
	/** The code of each picture, by the time string it was drawn for. */
	private static final Map<String, String> pictureCodes = new ConcurrentHashMap<String, String>();
	/** The SMS code last sent to each phone number for a registration. */
	private static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	/** The last SMS text sent to each phone number. */
	private static final Map<String, String> outbox = new ConcurrentHashMap<String, String>();
	/** The suggestions sent, by uid. */
	private static final Map<String, List<JSONObject>> suggestions = new ConcurrentHashMap<String, List<JSONObject>>();

	/** The code of the picture drawn for a time string, or null. */
	public static String pictureCode(String time) {
		return pictureCodes.get(time);
	}

	/** The last SMS sent to a phone number (a code, or a new password), or null. */
	public static String sms(String mobile) {
		return outbox.get(mobile);
	}

	/** The suggestions a user has sent (each with Title, Content, Object). */
	public static List<JSONObject> suggestions(String uid) {
		List<JSONObject> list = suggestions.get(uid);
		return list == null ? new ArrayList<JSONObject>() : list;
	}

	static void register(final ShopServer server) throws IOException {
		final JSONObject seed = ShopData.load("account.json");

		// the picture of a code: a new code for each time string, kept until it is used
		server.path("/validateCodeServlet", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				String code = digits(4);
				pictureCodes.put(String.valueOf(form.get("time")), code);
				return picture(code);
			}
		});
		server.path("/registerAgreement.html", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				return seed.getString("agreement");
			}
		});
		// the online service page (KefuActivity)
		server.path("/kefu.html", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject service = seed.getJSONObject("service");
				StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>在线客服</title></head><body>");
				page.append("<p>服务时间：").append(service.getString("hours")).append("</p>");
				JSONArray answers = service.getJSONArray("answers");
				for (int i = 0; i < answers.length(); i++) {
					page.append("<p>客服：").append(answers.getString(i)).append("</p>");
				}
				page.append("<p>客服电话：<a href=\"tel:").append(service.getString("phone")).append("\">")
						.append(service.getString("phone")).append("</a></p></body></html>");
				return page.toString();
			}
		});

		// the SMS code of a registration, sent once the picture code is right and the number is free
		server.api("MobileRegCode", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				String mobile = request.optString("Loginid").trim();
				String expected = pictureCodes.get(request.optString("timeString"));
				if (mobile.isEmpty()) {
					return ShopServer.fail("手机号不能为空");
				}
				if (expected == null || !expected.equalsIgnoreCase(request.optString("verify").trim())) {
					return ShopServer.fail("图片验证码错误");
				}
				if (byMobile(server, mobile) != null) {
					return ShopServer.fail("该手机号已注册");
				}
				String code = digits(6);
				smsCodes.put(mobile, code);
				outbox.put(mobile, code);
				return ShopServer.ok(null);
			}
		});

		server.api("RegistBySystem", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				String mobile = request.optString("Loginid").trim();
				String code = smsCodes.get(mobile);
				if (byMobile(server, mobile) != null) {
					return ShopServer.fail("该手机号已注册");
				}
				if (code == null || !code.equals(request.optString("Verification").trim())) {
					return ShopServer.fail("短信验证码错误");
				}
				if (request.optString("PassWord").isEmpty()) {
					return ShopServer.fail("密码不能为空");
				}
				smsCodes.remove(mobile);
				JSONObject user = new JSONObject();
				user.put("uid", mobile);
				user.put("sid", newSid());
				user.put("mobile", mobile);
				user.put("password", request.optString("PassWord"));
				user.put("name", mobile);
				user.put("points", 0);
				user.put("inviteCode", "");
				user.put("invitation", request.optString("invitation"));
				server.data.users.put(user.getString("uid"), user);
				return ShopServer.ok(session(user));
			}
		});

		// log-in by phone number and password: a new sid
		server.api("Login", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = byMobile(server, request.optString("Loginid").trim());
				if (user == null || !user.optString("password").equals(request.optString("PassWord"))) {
					return ShopServer.fail("手机号或密码错误");
				}
				user.put("sid", newSid());
				return ShopServer.ok(session(user));
			}
		});

		// a forgotten password: a new one, sent by SMS, once the picture code is right
		server.api("ForgetPassword", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				String expected = pictureCodes.remove(request.optString("TimeString"));
				if (expected == null || !expected.equalsIgnoreCase(request.optString("Verification").trim())) {
					return ShopServer.fail("验证码错误");
				}
				String mobile = request.optString("Loginid").trim();
				JSONObject user = byMobile(server, mobile);
				if (user == null) {
					return ShopServer.fail("该手机号未注册");
				}
				String password = digits(6);
				user.put("password", password);
				outbox.put(mobile, password);
				return ShopServer.ok(null);
			}
		});

		// the member centre of the profile tab
		server.api("MemberCenter", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				JSONObject data = new JSONObject();
				data.put("importance", String.valueOf(user.optInt("points")));
				data.put("nbill", String.valueOf(redBagTotal(user)));
				data.put("stauts0", String.valueOf(orderCount(user, "1")));
				data.put("stauts2", String.valueOf(orderCount(user, "2")));
				data.put("stauts5", String.valueOf(orderCount(user, "3")));
				data.put("stauts", String.valueOf(orderCount(user, "0")));
				data.put("PersonalImage", user.optString("image"));
				data.put("UnReadInnerinfos", unread(user));
				data.put("meeting", user.optString("meeting"));
				data.put("inviteCode", user.optString("inviteCode"));
				return ShopServer.ok(data);
			}
		});

		// the daily sign-in: once a day; a longer run of days earns more points
		server.api("SignIntegral", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				LocalDate today = LocalDate.now();
				String last = user.optString("signDate");
				if (today.toString().equals(last)) {
					return ShopServer.fail("今天已经签到过了，明天再来吧");
				}
				int days = today.minusDays(1).toString().equals(last) ? user.optInt("signDays") + 1 : 1;
				JSONObject rules = seed.getJSONObject("sign");
				int cents = days >= rules.getInt("days") ? rules.getInt("daysCents") : rules.getInt("cents");
				user.put("signDate", today.toString());
				user.put("signDays", days);
				PointsApis.addPoints(user, cents, "每日签到");
				JSONObject sign = new JSONObject();
				sign.put("SignCents", cents);
				sign.put("TotalDays", days);
				sign.put("Days", rules.getInt("days"));
				sign.put("SignDaysCents", rules.getInt("daysCents"));
				return ShopServer.ok(sign);
			}
		});

		server.api("apiUpdateInviteCode", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				user.put("inviteCode", request.optString("inviteCode"));
				return ShopServer.ok(null);
			}
		});

		server.api("PersonInfoShow", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				JSONObject data = new JSONObject();
				data.put("Username", user.optString("name"));
				data.put("Sex", user.optBoolean("sex"));
				data.put("PersonalImage", user.optString("image"));
				return ShopServer.ok(data);
			}
		});

		server.api("PersonInfoChange", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				user.put("name", request.optString("Username"));
				user.put("sex", request.optBoolean("Sex"));
				return ShopServer.ok(null);
			}
		});

		server.api("PersonInfoChangePWD", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject user = server.user(request);
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				if (!user.optString("password").equals(request.optString("OldPassword"))) {
					return ShopServer.fail("原密码错误");
				}
				String password = request.optString("NewPassword");
				if (password.isEmpty() || !password.equals(request.optString("ConfirmPassword"))) {
					return ShopServer.fail("两次输入的新密码不一致");
				}
				user.put("password", password);
				return ShopServer.ok(null);
			}
		});

		// a head portrait (multipart form: loginid and the picture as "uploadfile"), served back at
		// the user's image path
		server.api("HeadPortraitUpload", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				final JSONObject user = server.data.users.get(String.valueOf(form.get("loginid")));
				String file = form.get("uploadfile");
				if (user == null) {
					return ShopServer.fail("请先登录");
				}
				if (file == null || file.isEmpty()) {
					return ShopServer.fail("没有图片");
				}
				final byte[] picture = file.getBytes(StandardCharsets.ISO_8859_1);
				String path = "/upload/head/" + user.getString("uid") + "-" + System.currentTimeMillis() + ".jpg";
				server.path(path, new ShopServer.Api() {
					@Override
					public Object answer(JSONObject request, Map<String, String> form) {
						return picture;
					}
				});
				user.put("image", path);
				return ShopServer.ok(path);
			}
		});

		// a complaint or suggestion of the signed-in user (Session: SessionID and UserID)
		server.api("SuggestionAddByStore", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject session = request.optJSONObject("Session");
				JSONObject user = session == null ? null : server.data.users.get(session.optString("UserID"));
				if (user == null || !user.optString("sid").equals(session.optString("SessionID"))) {
					return ShopServer.fail("请先登录");
				}
				if (request.optString("Title").trim().isEmpty() || request.optString("Content").trim().isEmpty()) {
					return ShopServer.fail("标题和内容不能为空");
				}
				JSONObject suggestion = new JSONObject();
				suggestion.put("Title", request.optString("Title"));
				suggestion.put("Content", request.optString("Content"));
				suggestion.put("Object", request.optInt("Object"));
				String uid = user.getString("uid");
				if (!suggestions.containsKey(uid)) {
					suggestions.put(uid, new ArrayList<JSONObject>());
				}
				suggestions.get(uid).add(suggestion);
				return ShopServer.ok(null);
			}
		});

		// the newest version of a platform (1 Android, 2 iPhone), and its download
		server.api("SoftUpdate", new ShopServer.Api() {
			@Override
			public Object answer(JSONObject request, Map<String, String> form) throws Exception {
				JSONObject newest = null;
				JSONArray versions = seed.getJSONArray("softVersions");
				for (int i = 0; i < versions.length(); i++) {
					JSONObject version = versions.getJSONObject(i);
					if (version.getInt("Platform") == request.optInt("PlayForm", 1)
							&& (newest == null || version.getInt("VersionCode") > newest.getInt("VersionCode"))) {
						newest = version;
					}
				}
				if (newest == null) {
					return ShopServer.fail("没有该平台的版本");
				}
				return ShopServer.ok(new JSONObject().put("softVersion", newest));
			}
		});
		JSONArray versions = seed.optJSONArray("softVersions");
		for (int i = 0; i < versions.length(); i++) {
			final JSONObject version = versions.optJSONObject(i);
			server.path(version.optString("FilePath"), new ShopServer.Api() {
				@Override
				public Object answer(JSONObject request, Map<String, String> form) throws Exception {
					return apk(version);
				}
			});
		}
	}

	/** The user whose phone number this is, or null. */
	static JSONObject byMobile(ShopServer server, String mobile) {
		for (JSONObject user : server.data.users.values()) {
			if (user.optString("mobile").equals(mobile)) {
				return user;
			}
		}
		return null;
	}

	private static String newSid() {
		return "s-" + UUID.randomUUID().toString().replace("-", "");
	}

	private static JSONObject session(JSONObject user) throws Exception {
		return new JSONObject().put("uid", user.getString("uid")).put("sid", user.getString("sid"));
	}

	private static String digits(int count) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < count; i++) {
			code.append(RANDOM.nextInt(10));
		}
		return code.toString();
	}

	/** The user's orders in a tab of the order centre (0 all, 1 to pay, 2 under way, 3 received), kept by OrderApis. */
	private static int orderCount(JSONObject user, String tab) {
		int count = 0;
		for (JSONObject order : OrderApis.orders(user.optString("uid"))) {
			if (OrderApis.inState(order, tab)) {
				count++;
			}
		}
		return count;
	}

	/** The money of the user's unused red packets, kept by OrderApis. */
	private static double redBagTotal(JSONObject user) throws Exception {
		double total = 0;
		for (JSONObject coupon : OrderApis.coupons(user.optString("uid"))) {
			if (!coupon.optBoolean("used")) {
				total += OrderApis.pack(coupon).optDouble("money", 0);
			}
		}
		return total;
	}

	/** The user's unread messages, kept by the message apis. */
	private static int unread(JSONObject user) throws Exception {
		return PointsApis.unreadMessages(user);
	}

	/** The digits 0-9 as 3x5 dot patterns, a row of three bits each. */
	private static final int[][] FONT = { { 7, 5, 5, 5, 7 }, { 2, 6, 2, 2, 7 }, { 7, 1, 7, 4, 7 }, { 7, 1, 7, 1, 7 },
			{ 5, 5, 7, 1, 1 }, { 7, 4, 7, 1, 7 }, { 7, 4, 7, 5, 7 }, { 7, 1, 1, 1, 1 }, { 7, 5, 7, 5, 7 },
			{ 7, 5, 7, 1, 7 } };

	/** A PNG of the code's digits, drawn dot by dot (no font needed), with a few noise lines. */
	static byte[] picture(String code) throws IOException {
		int dot = 4;
		int width = code.length() * 5 * dot + 2 * dot;
		int height = 9 * dot;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xF0F0F0));
		g.fillRect(0, 0, width, height);
		for (int i = 0; i < 4; i++) {
			g.setColor(new Color(RANDOM.nextInt(0xFFFFFF)));
			g.drawLine(RANDOM.nextInt(width), RANDOM.nextInt(height), RANDOM.nextInt(width), RANDOM.nextInt(height));
		}
		for (int c = 0; c < code.length(); c++) {
			int[] rows = FONT[code.charAt(c) - '0'];
			int left = dot + c * 5 * dot + dot;
			int top = 2 * dot + RANDOM.nextInt(dot);
			g.setColor(new Color(RANDOM.nextInt(0x80), RANDOM.nextInt(0x80), RANDOM.nextInt(0x80)));
			for (int y = 0; y < 5; y++) {
				for (int x = 0; x < 3; x++) {
					if ((rows[y] >> (2 - x) & 1) == 1) {
						g.fillRect(left + x * dot, top + y * dot, dot, dot);
					}
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The download of a version: a package (zip) that names its version. */
	private static byte[] apk(JSONObject version) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("version.json"));
		zip.write(version.toString().getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}
}
