/*
 * Robolectric tests that drive the account screens against a server whose data the test reads and
 * changes directly. Each test starts the server, creates users in AppRun.server.data.users, taps
 * real views, and then checks both the screens and the stored user JSON. Helpers create users with
 * unused numbers and sign one in by filling SESSION and the userInfo preferences as login does.
 * Others open the main screen on the profile tab and pass a finished screen's result back to the
 * screen that started it. Conditions that depend on the server are passed to AppRun.waitFor.
 */
package com.gx.jdyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gx.jdyy.activity.AboutXieyiActivity;
import com.gx.jdyy.activity.CollectActivity;
import com.gx.jdyy.activity.ForgetPasswordActivity;
import com.gx.jdyy.activity.IntegralDetailActivity;
import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.activity.LoginActivity;
import com.gx.jdyy.activity.KefuActivity;
import com.gx.jdyy.activity.RegisterActivity;
import com.gx.jdyy.activity.ServiceActivity;
import com.gx.jdyy.activity.SettingActivity;
import com.gx.jdyy.activity.SuggestActivity;
import com.gx.jdyy.activity.UserDataActivity;
import com.gx.jdyy.util.UpdateManager;
import com.gx.jdyy.protocol.SESSION;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AccountApis;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Shared by every test as the source of new phone numbers; being static, it keeps rising
	 * through a run, so numbers are not reused.
	 */
	private static int next = 4000;

	@Before
	public void server() throws Exception {
		// Runs before each test; the helpers below read and change the server's users map
		// directly.
		AppRun.startServer();
	}

	/** A new user of the server with its own phone number; not signed in. */
	private static JSONObject user(String password) throws Exception {
		String uid;
		do {
			// Skips numbers the server already holds, so put never replaces an existing user.
			uid = "1370000" + (++next);
		} while (AppRun.server.data.users.containsKey(uid));
		// Points start at 10, which the profile-tab tests later read back as the points label.
		JSONObject user = new JSONObject().put("uid", uid).put("sid", "s-a4-" + uid).put("mobile", uid)
				.put("password", password).put("name", "用户" + uid).put("points", 10);
		// The map holds the same object that is returned; tests read the user's password, name and
		// image from it after the screens act.
		AppRun.server.data.users.put(uid, user);
		return user;
	}

	private static JSONObject byMobile(String mobile) {
		// Linear scan that returns the first user with this mobile, or null when none matches;
		// used where the user was created through the screens instead of by user().
		for (JSONObject user : AppRun.server.data.users.values()) {
			if (user.optString("mobile").equals(mobile)) {
				return user;
			}
		}
		return null;
	}

	/** Signs a user in as the login screen leaves it. */
	private static JSONObject signedIn() throws Exception {
		// The password uses next before user() increments it, so each signed-in user gets its own.
		JSONObject user = user("pw" + next);
		SESSION.getInstance().uid = user.getString("uid");
		SESSION.getInstance().sid = user.getString("sid");
		// commit writes at once, before any screen is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("uid", user.getString("uid")).putString("sid", user.getString("sid")).commit();
		return user;
	}

	/** The main screen on the profile tab. */
	private static JdyyMainActivity main() {
		JdyyMainActivity main = Robolectric.buildActivity(JdyyMainActivity.class).setup().get();
		// Taps the fifth tab and runs pending main-looper tasks, so its fragment is attached
		// before profile() looks it up by tag.
		main.findViewById(R.id.tab_five).performClick();
		ShadowLooper.idleMainLooper();
		return main;
	}

	private static View profile(JdyyMainActivity main, int id) {
		// Finds views inside the fragment tagged tab_five; this fails with a NullPointerException
		// when that tab has not been shown.
		return main.getSupportFragmentManager().findFragmentByTag("tab_five").getView().findViewById(id);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Hands the finished screen's result to the screen that started it. */
	private static void back(Activity parent, Activity child) {
		// Delivers the child's result code and intent as if the child had finished, then idles the
		// looper so the parent's result handling runs.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	private static void waitForToast(final String text) throws Exception {
		// Compares with the newest toast only, so an earlier toast with the same text does not
		// count once a later one has replaced it.
		AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Asks for a new picture code (as a tap on the picture does) and reads it once it shows. */
	private static String pictureCode(Activity screen, Runnable ask) throws Exception {
		ImageView photo = (ImageView) screen.findViewById(R.id.photo);
		// The current drawable is captured after ask runs but before the new picture arrives; a
		// change of drawable marks the new code's arrival.
		ask.run();
		Drawable shown = photo.getDrawable();
		AppRun.waitFor(() -> photo.getDrawable() != shown);
		// Reads the screen's private timeString field by reflection and passes it to
		// AccountApis.pictureCode to get the code to type.
		Field field = screen.getClass().getDeclaredField("timeString");
		field.setAccessible(true);
		return AccountApis.pictureCode((String) field.get(screen));
	}

	/** The text of the confirm dialog shown last. */
	private static String dialogText() {
		// The confirm dialogs are popup windows, so the newest PopupWindow's content view is
		// searched for dialog_message.
		return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.dialog_message)).getText().toString();
	}

	private static RegisterActivity register(JdyyMainActivity main) {
		profile(main, R.id.btn_register).performClick();
		return AppRun.next(main, RegisterActivity.class);
	}

	private static void askSms(RegisterActivity register, String mobile, String code) {
		type(register, R.id.user_id, mobile);
		type(register, R.id.et_verify, code);
		register.findViewById(R.id.getVerify).performClick();
	}

	@Test
	public void registeringFromTheProfileTabSignsTheNewUserIn() throws Exception {
		JdyyMainActivity main = main();
		RegisterActivity register = register(main);
		// The agreement is fetched from the URL its WebView last loaded, and its text must contain
		// the agreement title.
		register.findViewById(R.id.tvxieyi).performClick();
		AboutXieyiActivity about = AppRun.next(register, AboutXieyiActivity.class);
		String agreement = shadowOf((WebView) about.findViewById(R.id.webView1)).getLastLoadedUrl();
		try (InputStream in = new URL(agreement).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("用户注册协议"));
		}
		// The 159 prefix keeps this number apart from the 137 numbers made by user().
		String mobile = "1590000" + (++next);
		askSms(register, mobile, pictureCode(register, register.findViewById(R.id.photo)::performClick));
		AppRun.waitFor(() -> AccountApis.sms(mobile) != null);
		type(register, R.id.verification, AccountApis.sms(mobile));
		type(register, R.id.user_pwd, "secret1");
		register.findViewById(R.id.btn_register).performClick();
		AppRun.waitFor(() -> register.isFinishing());

		JSONObject user = byMobile(mobile);
		assertEquals("secret1", user.getString("password"));
		assertEquals(user.getString("sid"), SESSION.getInstance().sid);
		// The profile tab shows the new number and hides its login row only after the result is
		// passed back.
		back(main, register);
		AppRun.waitFor(() -> text(profile(main, R.id.tv_user)).equals(mobile));
		assertEquals(View.GONE, profile(main, R.id.login_register).getVisibility());
	}

	@Test
	public void registrationRefusalsAreShown() throws Exception {
		JSONObject taken = user("x");
		RegisterActivity register = register(main());
		String code = pictureCode(register, register.findViewById(R.id.photo)::performClick);
		// Guarantees a wrong picture code: if the right one is 0000, 1111 is typed, otherwise
		// 0000.
		askSms(register, "15800000001", code.equals("0000") ? "1111" : "0000");
		waitForToast("图片验证码错误");
		// The right picture code, but a number user() has already stored, which is refused.
		askSms(register, taken.getString("mobile"), code);
		waitForToast("该手机号已注册");
		// Submits a made-up SMS code; the screen must stay open after the refusal.
		type(register, R.id.user_id, "15800000002");
		type(register, R.id.verification, "999999x");
		type(register, R.id.user_pwd, "secret");
		register.findViewById(R.id.btn_register).performClick();
		waitForToast("短信验证码错误");
		assertFalse(register.isFinishing());
	}

	@Test
	public void loggingInFromTheProfileTabShowsTheMemberCentreAndSettingsLogOut() throws Exception {
		// Clears the shared session's sid so the tab starts signed out even after a test that
		// signed in.
		SESSION.getInstance().sid = "";
		JSONObject user = user("pass123");
		JdyyMainActivity main = main();
		// signed out, a link of the tab (here favourites) asks for the log-in first
		profile(main, R.id.btn3).performClick();
		LoginActivity login = AppRun.next(main, LoginActivity.class);
		type(login, R.id.user_id, user.getString("mobile"));
		type(login, R.id.user_pwd, "pass123");
		login.findViewById(R.id.btn_login).performClick();
		AppRun.waitFor(() -> login.isFinishing());
		// The sid is in the preferences before the result is passed back to the main screen.
		assertEquals(user.getString("sid"), main.getSharedPreferences("userInfo", 0).getString("sid", ""));
		back(main, login);
		AppRun.waitFor(() -> text(profile(main, R.id.tv_integral)).equals("积分: 10"));

		profile(main, R.id.set_up).performClick();
		Activity settings = AppRun.next(main, SettingActivity.class);
		settings.findViewById(R.id.exit).performClick();
		back(main, settings);
		assertEquals("", SESSION.getInstance().sid);
		assertEquals(View.VISIBLE, profile(main, R.id.login_register).getVisibility());
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		JSONObject user = user("right");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login).performClick();
		// Checked at once, with no wait, because the empty-number check needs no request.
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.user_id, user.getString("mobile"));
		type(login, R.id.user_pwd, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		// Waits for any toast that mentions the password, whatever the exact wording.
		AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("密码"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void aForgottenPasswordIsReplacedBySms() throws Exception {
		JSONObject user = user("old");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_password).performClick();
		ForgetPasswordActivity forget = AppRun.next(login, ForgetPasswordActivity.class);
		type(forget, R.id.user_id, user.getString("mobile"));
		type(forget, R.id.et_verify, "x");
		// On this screen the picture refreshes after a failed submit, so the ask step submits the
		// wrong code and waits for the refusal toast.
		String code = pictureCode(forget, () -> {
			forget.findViewById(R.id.btn_submit).performClick();
			try {
				waitForToast("验证码错误");
			} catch (Exception e) {
				// Wrapped because Runnable.run cannot throw checked exceptions.
				throw new AssertionError(e);
			}
		});
		type(forget, R.id.et_verify, code);
		forget.findViewById(R.id.btn_submit).performClick();
		AppRun.waitFor(() -> forget.isFinishing());
		// The server stores the code it texted as the new password.
		assertEquals(AccountApis.sms(user.getString("mobile")), user.getString("password"));
		assertFalse(user.getString("password").equals("old"));
	}

	@Test
	public void theProfileTabSignsInForPointsOnceADayAndOpensItsLinks() throws Exception {
		signedIn();
		JdyyMainActivity main = main();
		AppRun.waitFor(() -> text(profile(main, R.id.tv_integral)).equals("积分: 10"));
		profile(main, R.id.btn10).performClick();
		// The first tap earns points, so the points label must move off 10; the dialog's yes
		// button then closes the popup.
		AppRun.waitFor(() -> dialogText().startsWith("签到成功"));
		AppRun.waitFor(() -> !text(profile(main, R.id.tv_integral)).equals("积分: 10"));
		PopupWindow signing = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		signing.getContentView().findViewById(R.id.dialog_yes).performClick();
		assertFalse(signing.isShowing());
		// A second tap on the same day is answered with a refusal text.
		profile(main, R.id.btn10).performClick();
		AppRun.waitFor(() -> dialogText().startsWith("今天已经签到过了"));

		profile(main, R.id.btn1).performClick();
		final IntegralDetailActivity history = AppRun.next(main, IntegralDetailActivity.class);
		// The points history must list the sign-in just earned.
		AppRun.waitFor(() -> AppRun.visibleText(history).contains("每日签到"));

		profile(main, R.id.btn3).performClick();
		AppRun.next(main, CollectActivity.class);
	}

	@Test
	public void theProfileTabCountsTheUsersOrdersAndRedPackets() throws Exception {
		JSONObject user = signedIn();
		// The session object the API calls take, built from the ids signedIn stored.
		JSONObject session = new JSONObject().put("uid", user.getString("uid")).put("sid", user.getString("sid"));
		// Gives the user one red packet through the API so the tab has one to count.
		AppRun.api("AddRedPackByCouponNumber", new JSONObject().put("session", session).put("couponNumber", "HB20240001"));
		for (String pay : new String[] { "1", "2", "3" }) { // alipay, wechat, cash on delivery
			// Each pass puts product P003 in the cart, reads the new cart line's id back, and
			// orders it with one payment type, which makes three orders.
			AppRun.api("OnlineShoppingCart", new JSONObject().put("session", session).put("productid", "P003").put("cou", "1"));
			String line = AppRun.api("ShoppingCartSplitScreenShow", new JSONObject().put("session", session).put("shipping", ""))
					.getJSONArray("data").getJSONObject(0).getJSONArray("merchandise").getJSONObject(0).getString("ShopCartid");
			AppRun.api("OrdersGenerate", new JSONObject().put("session", session).put("flag", 1).put("Pay", pay).put("AddressId", "")
					.put("shopCartid", new JSONArray().put(new JSONObject().put("scid", line))));
		}
		JdyyMainActivity main = main();
		// Waiting for the red-packet label means the tab's data has loaded before the order counts
		// are read.
		AppRun.waitFor(() -> text(profile(main, R.id.tv_red)).equals("红包: ￥5.0"));
		assertEquals("2", text(profile(main, R.id.tv_pay)));
		assertEquals("1", text(profile(main, R.id.tv_dispose)));
	}

	@Test
	public void userDataIsShownChangedAndGetsAHeadPortrait() throws Exception {
		JSONObject user = signedIn();
		JdyyMainActivity main = main();
		profile(main, R.id.btn4).performClick();
		UserDataActivity data = AppRun.next(main, UserDataActivity.class);
		// Waits for the stored name to appear before it is replaced.
		AppRun.waitFor(() -> text(data.findViewById(R.id.et_user)).equals("用户" + user.getString("uid")));
		type(data, R.id.et_user, "张三");
		data.findViewById(R.id.man).performClick();
		data.findViewById(R.id.bt_save_user_data).performClick();
		waitForToast("修改成功！");
		assertEquals("张三", user.getString("name"));
		// The man option is stored on the server as sex true.
		assertTrue(user.getBoolean("sex"));

		data.findViewById(R.id.iv_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
		// The pick and crop steps are answered by hand: the pick result carries a content URI, and
		// the crop intent's output extra names the file this test fills with a 60×60 JPEG.
		Intent pick = shadowOf(data).getNextStartedActivity();
		shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(data).getNextStartedActivity();
		Uri output = crop.getParcelableExtra("output");
		Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Kept to compare with the bytes the server serves for the image.
		byte[] sent = Files.readAllBytes(Paths.get(output.getPath()));
		shadowOf(data).receiveResult(crop, Activity.RESULT_OK, null);
		// the upload runs on its own thread; the screen's answer to it shows the picture, which
		// Robolectric's legacy graphics cannot decode from a file, so only the server is watched
		for (long end = System.currentTimeMillis() + 10000; user.optString("image").isEmpty()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		// The stored image path is fetched from the server and must equal the written file byte
		// for byte.
		try (InputStream in = new URL("http://api.shop.example" + user.getString("image")).openStream()) {
			assertTrue(Arrays.equals(sent, in.readAllBytes()));
		}
	}

	@Test
	public void changingThePasswordLogsOut() throws Exception {
		JSONObject user = signedIn();
		String old = user.getString("password");
		UserDataActivity data = Robolectric.buildActivity(UserDataActivity.class).setup().get();
		// The first pass uses a wrong old password and must be refused. The second uses the real
		// one, which has no toast to wait for and ends with the screen closing.
		for (String[] tried : new String[][] { { "wrong", "原密码错误" }, { old, null } }) {
			data.findViewById(R.id.bt_modify_psd).performClick();
			// Looked up again on each pass as the newest popup window.
			View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			((EditText) dialog.findViewById(R.id.oldPassword)).setText(tried[0]);
			((EditText) dialog.findViewById(R.id.newPassword)).setText("new123");
			((EditText) dialog.findViewById(R.id.confirmPassword)).setText("new123");
			dialog.findViewById(R.id.dialog_yes).performClick();
			if (tried[1] != null) {
				waitForToast(tried[1]);
			}
		}
		AppRun.waitFor(() -> data.isFinishing());
		assertEquals("new123", user.getString("password"));
		// A successful change signs the user out and opens the main screen.
		assertEquals("", SESSION.getInstance().sid);
		AppRun.next(data, JdyyMainActivity.class);
	}

	@Test
	public void settingsShowTheVersionCheckForUpdatesAndClearTheCache() throws Exception {
		signedIn();
		JdyyMainActivity main = main();
		// Waits until the app holds version information, which the settings screen's new-version
		// mark depends on.
		AppRun.waitFor(() -> JdyyApp.getInstance().getVersionUpdate() != null);
		profile(main, R.id.set_up).performClick();
		SettingActivity settings = AppRun.next(main, SettingActivity.class);
		assertTrue(AppRun.visibleText(settings).contains("V" + UpdateManager.getVersionName(settings)));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.newImage).getVisibility());
		settings.findViewById(R.id.update).performClick();
		// Waits for the started activity, whose data path names the APK file.
		AppRun.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
		assertTrue(shadowOf(settings).getNextStartedActivity().getData().getPath().endsWith("jdyy_1.1.apk"));

		settings.findViewById(R.id.clean).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.dialog_yes).performClick();
		// Checked at once, with no wait after the confirm tap.
		assertEquals("清除缓存完成，需要重启程序才能生效！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSuggestionIsSentAndAnEmptyOneRefused() throws Exception {
		JSONObject user = signedIn();
		JdyyMainActivity main = main();
		profile(main, R.id.btn8).performClick();
		SuggestActivity suggest = AppRun.next(main, SuggestActivity.class);
		type(suggest, R.id.title, "送货慢");
		suggest.findViewById(R.id.submitbtn).performClick();
		// A title with no content is refused before any request.
		assertEquals("请输入投诉或建议的内容", ShadowToast.getTextOfLatestToast());
		type(suggest, R.id.content, "希望两小时内送到");
		suggest.findViewById(R.id.submitbtn).performClick();
		waitForToast("投诉成功！");
		// AccountApis keeps suggestions per uid; the first one is the one just sent.
		JSONObject sent = AccountApis.suggestions(user.getString("uid")).get(0);
		assertEquals("希望两小时内送到", sent.getString("Content"));
		assertEquals("", text(suggest.findViewById(R.id.title)));
	}

	@Test
	public void theServiceScreenOpensTheOnlineServicePage() throws Exception {
		signedIn();
		JdyyMainActivity main = main();
		profile(main, R.id.btn9).performClick();
		ServiceActivity service = AppRun.next(main, ServiceActivity.class);
		service.findViewById(R.id.ll_shouqian).performClick();
		KefuActivity kefu = AppRun.next(service, KefuActivity.class);
		// Only the end of the page's path is checked, not the host.
		assertTrue(shadowOf((WebView) kefu.findViewById(R.id.webView1)).getLastLoadedUrl().endsWith("/kefu.html"));
	}
}
