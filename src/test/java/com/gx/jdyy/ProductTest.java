/*
 * Robolectric tests that drive the app's product flows: the detail screen, the cart tab,
 * favourites, price-drop notices and the checks made before an add to the cart. Before each test,
 * start() records the windows already open, signs in through AppRun and sets a Guangzhou address
 * on the app's shared Location. Tests then build activities from intents, or build the main screen
 * with a saved tab flag. The helpers walk view trees: windows() reads the framework's window list
 * by reflection, shown() and tap() search those windows newest first, and text() gathers visible
 * TextView text. Tests that edit the server's product data undo the edit in a finally block.
 */
package com.gx.jdyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gx.jdyy.activity.CollectActivity;
import com.gx.jdyy.activity.CommentMoreActivity;
import com.gx.jdyy.activity.DepreciateInfoActivity;
import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.activity.LoginActivity;
import com.gx.jdyy.activity.ProductDetailActivity;
import com.gx.jdyy.activity.SelectAddressActivity;
import com.gx.jdyy.activity.SettleMentActivity;
import com.gx.jdyy.activity.ShowBigPictrueActivity;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.protocol.SESSION;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs on the JVM under Robolectric, so started intents, toasts and activity results are read or
 * fed through shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	/** The windows left from earlier tests. */
	private static List<View> before = new ArrayList<View>();

	@Before
	public void start() throws Exception {
		// Emptied first because windows() subtracts before from the live list; with it empty, the
		// next line captures every window already open, so later calls return only windows this
		// test opens.
		before = new ArrayList<View>();
		before = windows();
		AppRun.startServer();
		AppRun.signIn();
		// The app's shared Location object, so activities built later see these edits, and
		// refusalsAndChecksBeforeTheCart changes the same object.
		Location location = JdyyApp.getInstance().getLocation();
		// as choosing a delivery address in 天河区 leaves it
		location.setAddress_city("广州市");
		location.setAddress_id("1001");
	}

	/** The product screen as a product list opens it. */
	private static ProductDetailActivity detail(String id) throws Exception {
		// Storeid is left empty; the first test's comment says that of two stores the cheaper one
		// is chosen.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
		it.putExtra("Merchandiseid", id);
		it.putExtra("Storeid", "");
		it.putExtra("flag", "4");
		it.putExtra("limit", "0");
		// setup() takes the activity through create, start, resume and visible, so the screen
		// starts loading its product before the wait below.
		final ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, it).setup().get();
		// The "￥" sign is waited on as the signal that the product's price has been shown.
		AppRun.waitFor(() -> AppRun.visibleText(detail).contains("￥"));
		return detail;
	}

	private static JdyyMainActivity main(String tab) {
		// The main screen opens the tab named by the saved flag, e.g. "tab_three" for the cart and
		// "tab_five" for the page whose btn3 opens favourites.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("flag", tab).commit();
		return Robolectric.buildActivity(JdyyMainActivity.class).setup().get();
	}

	/** The windows on the screen (activities, dialogs, popups), the last shown first. */
	@SuppressWarnings("unchecked")
	private static List<View> windows() throws Exception {
		// WindowManagerGlobal is not public API, so it and its private mViews list of window root
		// views are reached by reflection.
		Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		Field views = global.getClass().getDeclaredField("mViews");
		views.setAccessible(true);
		// Copied, so removeAll and reverse leave the framework's own list untouched.
		List<View> windows = new ArrayList<View>((List<View>) views.get(global));
		windows.removeAll(before);
		// mViews keeps windows in the order they were added, so reversing puts the newest window,
		// such as a dialog over the detail screen, first.
		Collections.reverse(windows);
		return windows;
	}

	/** The text of the window shown last that holds the words, or "". */
	private static String shown(String words) throws Exception {
		// Newest window first, so a dialog holding the words is found before the activity beneath
		// it.
		for (View window : windows()) {
			if (text(window).contains(words)) {
				return text(window);
			}
		}
		// An empty string rather than null lets callers test length() > 0 directly inside waitFor.
		return "";
	}

	/** Taps the words in the window shown last that has them. */
	private static void tap(String words) throws Exception {
		for (View window : windows()) {
			if (tap(window, words)) {
				return;
			}
		}
		throw new AssertionError("nothing says " + words);
	}

	/**
	 * Depth-first search that needs the whole label to equal the word, so "确定" does not match a
	 * longer label; if performClick returns false, the search carries on to later views.
	 */
	private static boolean tap(View view, String word) {
		if (view instanceof TextView && word.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (tap(((ViewGroup) view).getChildAt(i), word)) {
				return true;
			}
		}
		return false;
	}

	private static String text(View view) {
		StringBuilder text = new StringBuilder();
		// Hidden views are skipped; each label ends with a newline, so assertions such as
		// "布洛芬缓释胶囊\n" match the end of a whole label.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			text.append(((TextView) view).getText()).append('\n');
		}
		// A hidden group hides all of its children, so its subtree is skipped entirely.
		for (int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(text(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	/** What the screen shows once laid out (lists make their rows in a layout pass). */
	private static String seen(Activity activity) {
		View screen = activity.getWindow().getDecorView();
		// Measured exactly at 480 by 1600 and then laid out, so list rows exist in the view tree
		// before the text is read.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 1600);
		return AppRun.visibleText(activity);
	}

	private static String cartCount(Activity detail) {
		return ((TextView) detail.findViewById(R.id.good_detail_shopping_cart_num)).getText().toString();
	}

	@Test
	public void detailShowsTheProductAndPutsItIntoTheCart() throws Exception {
		ProductDetailActivity detail = detail("P002");
		String text = AppRun.visibleText(detail);
		assertTrue(text, text.contains("布洛芬缓释胶囊\n") && text.contains("￥18.00") && text.contains("天河大药房"));
		assertTrue(text, text.contains("止痛效果明显。"));
		// Parsed so the expected badge can be computed: a badge of 3 must read 5 after the two
		// units below.
		int before = Integer.parseInt(cartCount(detail));

		// The plus button raises the amount from 1 to 2 before the add.
		detail.findViewById(R.id.add).performClick();
		detail.findViewById(R.id.add_to_cart).performClick();
		AppRun.waitFor(() -> shown("加入成功").length() > 0);
		// A new detail screen is built so the badge is read as a freshly opened screen shows it.
		assertEquals(String.valueOf(before + 2), cartCount(detail(("P002"))));

		// of two stores, the one at 9.00 is cheaper than the one at 18.00 and is chosen
		JSONArray products = AppRun.server.data.list("products");
		// A copy of P002 under store S03 at 9.0; it is built by reparsing toString(), so setting
		// its id does not change the stored P002.
		products.put(new JSONObject(AppRun.server.data.find("products", "P002").toString()).put("id", "P009")
				.put("storeId", "S03").put("price", 9.0));
		try {
			assertEquals("￥9.00", ((TextView) detail("P002").findViewById(R.id.pro_price)).getText().toString());
		} finally {
			// Removes the copy so later tests see a single store for P002.
			products.remove(products.length() - 1);
		}
	}

	@Test
	public void detailOpensCommentsPhotosKitsAndShares() throws Exception {
		ProductDetailActivity detail = detail("P001");
		detail.findViewById(R.id.comment_more).performClick();
		final CommentMoreActivity comments = AppRun.next(detail, CommentMoreActivity.class);
		// seen() is used because the comments are list rows, which exist only after a layout pass.
		AppRun.waitFor(() -> seen(comments).contains("药店服务好。"));

		ViewPager photos = (ViewPager) detail.findViewById(R.id.product_photo);
		photos.getChildAt(0).performClick();
		ShowBigPictrueActivity big = AppRun.next(detail, ShowBigPictrueActivity.class);
		assertEquals(1, ((ViewPager) ((ViewGroup) big.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());

		// signed out, the add to a medicine chest goes on after the login
		SESSION.getInstance().sid = "";
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("sid", "").commit();
		detail.findViewById(R.id.add_to_standkit).performClick();
		AppRun.waitFor(() -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);
		Intent login = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		AppRun.signIn();
		// Result code 200 is handed back as the login screen would return it; the test accepts
		// either a toast naming 药箱 or a window containing "（" as proof that the add went on.
		Shadows.shadowOf(detail).receiveResult(login, 200, null);
		AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("药箱")
				|| shown("（").length() > 0);

		// The count taken before sharing lets the test check exactly the one message this share
		// adds.
		int sent = WXAPIFactory.sent.size();
		detail.findViewById(R.id.right_menu).performClick();
		tap("分享");
		tap("微信好友");
		assertEquals(sent + 1, WXAPIFactory.sent.size());
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(sent);
		assertEquals("感冒灵颗粒", req.message.title);
	}

	@Test
	public void cartTabChangesAQuantityDeletesAndGoesToSettle() throws Exception {
		detail("P005").findViewById(R.id.add_to_cart).performClick();
		AppRun.waitFor(() -> shown("加入成功").length() > 0);
		final JdyyMainActivity main = main("tab_three");
		AppRun.waitFor(() -> AppRun.visibleText(main).contains("健胃消食片"));
		ViewPager pages = (ViewPager) main.findViewById(R.id.content_pager);
		View online = pages.getChildAt(0);
		// The cart tab's pages hold different lists, so this scans the pager's children for the
		// page listing 健胃消食片.
		for (int i = 0; !text(online).contains("健胃消食片"); i++) {
			online = pages.getChildAt(i);
		}
		assertTrue(text(online).contains("×1"));
		tap(online, "编辑");
		online.findViewById(R.id.add).performClick();
		final View page = online;
		final JdyyMainActivity again = main("tab_three");
		// A fresh main screen showing ×2 proves the raised quantity outlasts the screen that made
		// the change.
		AppRun.waitFor(() -> AppRun.visibleText(again).contains("健胃消食片\n0.8g*32片\n￥14.00\n×2"));
		// turning the screen builds the tab's pages again, each with its own list
		AppRun.api("OnlineShoppingCart", new JSONObject().put("session", new JSONObject().put("uid", "13800000000")
				.put("sid", "s-demo-1")).put("productid", "P001").put("cou", "1"));
		final ViewPager turned = (ViewPager) Robolectric.buildActivity(JdyyMainActivity.class).setup().recreate().get()
				.findViewById(R.id.content_pager);
		AppRun.waitFor(() -> {
			String first = text(turned.getChildAt(0));
			String second = text(turned.getChildAt(1));
			// Passes once each of the first two pages lists exactly one of the two products, with
			// both present and 健胃消食片 still at ×2.
			return first.contains("感冒灵颗粒") != first.contains("健胃消食片") && second.contains("感冒灵颗粒") != second.contains("健胃消食片")
					&& text(turned).contains("感冒灵颗粒") && text(turned).contains("健胃消食片\n0.8g*32片\n￥14.00\n×2");
		});

		// page is the page from before the recreate; selecting everything there lets settle start
		// SettleMentActivity.
		page.findViewById(R.id.ll_select).performClick();
		page.findViewById(R.id.btn_settle).performClick();
		assertEquals(SettleMentActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.btn_delete).performClick();
		AppRun.waitFor(() -> !text(page).contains("健胃消食片"));
	}

	@Test
	public void favouritesListAndDelete() throws Exception {
		ProductDetailActivity detail = detail("P006");
		detail.findViewById(R.id.iv_collect_down).performClick();
		final JdyyMainActivity main = main("tab_five");
		main.findViewById(R.id.btn3).performClick();
		final CollectActivity collect = AppRun.next(main, CollectActivity.class);
		AppRun.waitFor(() -> AppRun.visibleText(collect).contains("板蓝根颗粒"));
		// Selects every favourite and then deletes the selection; seen() lays out the list so the
		// removal can be observed.
		collect.findViewById(R.id.allLayout).performClick();
		collect.findViewById(R.id.deleteLayout).performClick();
		AppRun.waitFor(() -> !seen(collect).contains("板蓝根颗粒"));
	}

	@Test
	public void priceDropNotices() throws Exception {
		detail("P003").findViewById(R.id.add_to_cart).performClick();
		// Adding P003 first shows a dialog, and the add goes on only once it is confirmed.
		tap("确定"); // 请您24h内及时到店取药!
		AppRun.waitFor(() -> shown("加入成功").length() > 0);
		// put() edits the stored object itself, so the server reports the drop from 9.8 to 8.8
		// until the finally block restores it.
		JSONObject product = AppRun.server.data.find("products", "P003");
		product.put("price", 8.8);
		try {
			final DepreciateInfoActivity notices = AppRun.banner("降价通知", DepreciateInfoActivity.class);
			AppRun.waitFor(() -> seen(notices).contains("阿莫西林胶囊"));
			assertTrue(seen(notices).contains("您购物车中的【阿莫西林胶囊】降价啦！"));
			tap("删除");
			AppRun.waitFor(() -> !seen(notices).contains("阿莫西林胶囊"));
		} finally {
			product.put("price", 9.8);
		}
	}

	@Test
	public void refusalsAndChecksBeforeTheCart() throws Exception {
		ProductDetailActivity detail = detail("P001");
		((TextView) detail.findViewById(R.id.pro_num)).setText("999");
		detail.findViewById(R.id.add_to_cart).performClick();
		AppRun.waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));

		// An empty city makes the add ask for an address, and confirming opens
		// SelectAddressActivity with "yilei" set to "ly".
		JdyyApp.getInstance().getLocation().setAddress_city("");
		detail.findViewById(R.id.add_to_cart).performClick();
		tap("确定"); // 您还没有设置收获地址哦!去设置吧!
		Intent select = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(SelectAddressActivity.class.getName(), select.getComponent().getClassName());
		assertEquals("ly", select.getStringExtra("yilei"));

		// With the saved sid cleared, the add opens the login screen and the cart tab shows its
		// login layout.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("sid", "").commit();
		detail.findViewById(R.id.add_to_cart).performClick();
		assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		JdyyMainActivity main = main("tab_three");
		assertTrue(main.findViewById(R.id.ll_login).isShown());

		// signed in there, the add makes the button's checks: 天河大药房 does not deliver to 1002
		JdyyApp.getInstance().getLocation().setAddress_city("广州市");
		JdyyApp.getInstance().getLocation().setAddress_id("1002");
		String before = cartCount(detail);
		AppRun.signIn();
		// The login result makes the detail screen retry the add; with address 1002 the delivery
		// check refuses it, so the badge stays unchanged.
		Shadows.shadowOf(detail).receiveResult(new Intent(detail, LoginActivity.class), 200, null);
		AppRun.waitFor(() -> shown("您所选的药品无法送到您所填的地址，请您选择一个匹配的收货地址!").length() > 0);
		assertEquals(before, cartCount(detail));
	}
}
