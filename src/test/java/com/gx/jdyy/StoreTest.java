/*
 * Walks the shopping screens of the app against the test server, each test reaching the main tabs
 * from a fresh splash through main(). Helpers reach deeper screens as a user would: the home
 * search for shops waits for either a result list or the not-found panel, and list rows are
 * pressed or read through their adapters. Some tests sign in first through AppRun. The camera
 * tests choose the picture the scanner sees with the system property camera.picture and clear it
 * in a finally block.
 */
package com.gx.jdyy;

import static com.gx.jdyy.AppRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gx.jdyy.activity.ActiveDiscountActivity;
import com.gx.jdyy.activity.ActivityDetailActivity;
import com.gx.jdyy.activity.BonusShareActivity;
import com.gx.jdyy.activity.Drugshop2hActivity;
import com.gx.jdyy.activity.HomeSearchActivity;
import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.activity.Map2hActivity;
import com.gx.jdyy.activity.ProductDetailActivity;
import com.gx.jdyy.activity.ScanListActivity;
import com.gx.jdyy.activity.SearchInShopActivity;
import com.gx.jdyy.activity.SelectAddressActivity;
import com.gx.jdyy.activity.ShopIntroductionActivity;
import com.gx.jdyy.framework.GuideActivity;
import com.gx.jdyy.framework.StartActivity;
import com.gx.jdyy.protocol.ADDRESS;
import com.gx.jdyy.zxing.CaptureActivity;

import java.time.Duration;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	@Before
	public void server() throws Exception {
		AppRun.startServer();
	}

	/** The app from its splash to the main tabs, located. */
	private static JdyyMainActivity main() throws Exception {
		final Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		AppRun.showFor(splash, Duration.ofSeconds(4));
		AppRun.waitFor(() -> splash.isFinishing());
		GuideActivity guide = AppRun.next(splash, GuideActivity.class);
		// Waiting for an address id keeps the guide from being left before the location is known,
		// as StartTest does before checking it.
		AppRun.waitFor(() -> JdyyApp.getInstance().getLocation().getAddress_id() != null);
		guide.findViewById(R.id.guide_start).performClick();
		return AppRun.next(guide, JdyyMainActivity.class);
	}

	/** Clicks a row of a list as a finger would: the position counts the list's headers. */
	private static void clickRow(AdapterView<?> list, int position) {
		// The row is built fresh from the adapter rather than taken from the laid-out children, so
		// rows off screen can be clicked too. A ListView with header views returns the header
		// wrapper as its adapter, which is why positions count the headers.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	@Test
	public void promotionsFromTheHomeBanner() throws Exception {
		final JdyyMainActivity main = main();
		AppRun.waitFor(() -> find(main.getWindow().getDecorView(), "感冒季 常备药品满49包邮") != null);
		View banner = find(main.getWindow().getDecorView(), "感冒季 常备药品满49包邮");
		((View) banner.getParent()).performClick();
		final ActiveDiscountActivity promotions = AppRun.next(main, ActiveDiscountActivity.class);
		AppRun.waitFor(() -> AppRun.visibleText(promotions).contains("维生素专场"));
		String text = AppRun.visibleText(promotions);
		// The first title was awaited, so a missing second title gives -1 and fails this order
		// check; the whole text serves as the failure message.
		assertTrue(text, text.indexOf("维生素专场 低至八折") < text.indexOf("感冒季 感冒药限时特价"));
		clickRow((AdapterView<?>) promotions.findViewById(R.id.lv_active), 1);
		final ActivityDetailActivity detail = AppRun.next(promotions, ActivityDetailActivity.class);
		AppRun.waitFor(() -> AppRun.visibleText(detail).contains("维生素C片"));
		assertTrue(AppRun.visibleText(detail).contains("5.20"));
		// the only good, in the cell below the header row
		GridView goods = (GridView) detail.findViewById(R.id.productgridview);
		// getCount() - 1 picks the last cell, the single good, whose id reaches the product screen
		// as the Merchandiseid extra.
		clickRow(goods, goods.getAdapter().getCount() - 1);
		assertEquals("P004", AppRun.next(detail, ProductDetailActivity.class).getIntent().getStringExtra("Merchandiseid"));
	}

	/** The shops named like this, from the search bar of the home tab (the shop search). */
	private static Drugshop2hActivity shops(JdyyMainActivity main, String name) throws Exception {
		main.findViewById(R.id.home_search).performClick();
		HomeSearchActivity search = AppRun.next(main, HomeSearchActivity.class);
		search.findViewById(R.id.click_category).performClick();
		((EditText) search.findViewById(R.id.search)).setText(name);
		search.findViewById(R.id.img_search).performClick();
		final Drugshop2hActivity shops = AppRun.next(search, Drugshop2hActivity.class);
		// Either outcome ends the wait: an adapter means shops were found, while a visible ll_not
		// panel means none deliver there, which refusalsAreShown relies on.
		AppRun.waitFor(() -> ((ListView) shops.findViewById(R.id.lvdrugshop)).getAdapter() != null
				|| shops.findViewById(R.id.ll_not).getVisibility() == View.VISIBLE);
		return shops;
	}

	/** The text of a list's rows (all of them, also those scrolled away), one line per text. */
	private static String rows(ListView list) {
		StringBuilder text = new StringBuilder();
		// A list with no adapter yet gives an empty string, so waitFor conditions built on it stay
		// false until the adapter is set.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			text(list.getAdapter().getView(i, null, list), text);
		}
		return text.toString();
	}

	private static void text(View view, StringBuilder text) {
		// Buttons and edit fields are TextViews too, so their text is read. A view that is not
		// VISIBLE is skipped with all its children, so a hidden label inside a row adds nothing.
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
			text.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup
				&& i < ((ViewGroup) view).getChildCount(); i++) {
			text(((ViewGroup) view).getChildAt(i), text);
		}
	}

	/** Clicks the button of the dialog shown last. */
	private static void dialogButton(String text) {
		// find gives null when no view shows that text, so a missing button ends the test with a
		// NullPointerException here.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
	}

	/** Gives the signed-in user an address in 天河区 on the server, as the address screen would. */
	private static void addAddress() throws Exception {
		JSONObject request = new JSONObject().put("session", new JSONObject().put("uid", "13800000000").put("sid", "s-demo-1"))
				.put("player", "张三").put("moblie", "13800000000").put("province", "广东省").put("city", "广州市")
				.put("district", "天河区").put("address", "天河路100号").put("EnterAddress", "1号楼")
				.put("Latitude", "23.1372").put("Longitude", "113.3245").put("addressDefault", "1");
		// storePage calls this after signIn and before adding to the cart, so the list loaded by
		// the address screen holds 天河路100号 for the loop that chooses it.
		AppRun.api("ReceivingAddressAdd", request);
	}

	@Test
	public void twoHourDeliveryListsTheShopsNearTheLocation() throws Exception {
		Drugshop2hActivity shops = shops(main(), "药");
		ListView list = (ListView) shops.findViewById(R.id.lvdrugshop);
		String text = rows(list);
		// Each shop row is read whole, so the order of the two nearby shops and the 2.16km
		// distance come from one text; the online shop is absent until ll_internet is pressed.
		assertTrue(text, text.indexOf("天河大药房") < text.indexOf("珠江新城药店"));
		assertTrue(text, text.contains("2.16km") && !text.contains("网上药店"));
		shops.findViewById(R.id.ll_internet).performClick();
		AppRun.waitFor(() -> rows(list).contains("网上药店"));
		assertEquals(2 + 1, list.getAdapter().getCount());
	}

	@Test
	public void storePage() throws Exception {
		AppRun.signIn();
		Drugshop2hActivity shops = shops(main(), "天河");
		ListView list = (ListView) shops.findViewById(R.id.lvdrugshop);
		// The view at adapter position 1 is built and its click_all child pressed, which opens
		// that row's store page.
		list.getAdapter().getView(1, null, list).findViewById(R.id.click_all).performClick();
		final SearchInShopActivity store = AppRun.next(shops, SearchInShopActivity.class);
		final ListView products = (ListView) store.findViewById(R.id.shopProList);
		AppRun.waitFor(() -> rows(products).contains("感冒灵颗粒") && rows(products).contains("020-88880001"));
		assertTrue(rows(products).contains("布洛芬缓释胶囊"));

		EditText search = (EditText) store.findViewById(R.id.inShopSearch);
		search.setText("布洛芬");
		// onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key. The filter is
		// done once the cold granules are gone and the ibuprofen row stays.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppRun.waitFor(() -> !rows(products).contains("感冒灵颗粒") && rows(products).contains("布洛芬缓释胶囊"));

		// two-hour delivery needs an address the store reaches: chosen when adding to the cart
		addAddress();
		// The cart button of adapter row 3 is pressed; confirming the dialog that follows opens
		// the address choice.
		products.getAdapter().getView(3, null, products).findViewById(R.id.add_to_cart).performClick();
		dialogButton("确定");
		final SelectAddressActivity addresses = AppRun.next(store, SelectAddressActivity.class);
		final ListView addressList = (ListView) addresses.findViewById(R.id.addressListView);
		AppRun.waitFor(() -> addressList.getAdapter() != null && addressList.getAdapter().getCount() > 0);
		for (int i = 0; i < addressList.getAdapter().getCount(); i++) {
			if ("天河路100号".equals(((ADDRESS) addressList.getAdapter().getItem(i)).Address)) {
				// The click passes no view and uses the row index as both position and id. Without
				// a row matching 天河路100号 nothing is chosen, and the wait below never sees 加入成功.
				addressList.performItemClick(null, i, i);
				break;
			}
		}
		final TextView cartCount = (TextView) store.findViewById(R.id.good_detail_shopping_cart_num);
		AppRun.waitFor(() -> {
			// Each poll lets the main looper run 500 ms of posted work, so the cart request's
			// reply gets handled. The latest dialog is checked until it is the one saying 加入成功.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加入成功") != null;
		});
		assertTrue(Integer.parseInt(cartCount.getText().toString()) > 0);

		store.findViewById(R.id.introduction).performClick();
		final ShopIntroductionActivity intro = AppRun.next(store, ShopIntroductionActivity.class);
		AppRun.waitFor(() -> AppRun.visibleText(intro).contains("医保定点"));
		store.findViewById(R.id.ll_adress).performClick();
		Map2hActivity map = AppRun.next(store, Map2hActivity.class);
		assertTrue(AppRun.visibleText(map).contains("天河大药房"));
	}

	@Test
	public void aPickUpStoreSaysSoOnItsPage() throws Exception {
		Drugshop2hActivity shops = shops(main(), "珠江");
		ListView list = (ListView) shops.findViewById(R.id.lvdrugshop);
		list.getAdapter().getView(1, null, list).findViewById(R.id.click_all).performClick();
		final SearchInShopActivity store = AppRun.next(shops, SearchInShopActivity.class);
		store.findViewById(R.id.introduction).performClick();
		final ShopIntroductionActivity intro = AppRun.next(store, ShopIntroductionActivity.class);
		AppRun.waitFor(() -> AppRun.visibleText(intro).contains("到店自取"));
	}

	@Test
	public void scanFromTheSearchScreenOpensTheProduct() throws Exception {
		JdyyMainActivity main = main();
		main.findViewById(R.id.home_search).performClick();
		HomeSearchActivity search = AppRun.next(main, HomeSearchActivity.class);
		// the camera sees no code at first, then the product's bar code
		final CaptureActivity capture;
		// The property chooses the picture the camera sees; the blank one holds no code, so the
		// scan screen first reports scan_not_found.
		System.setProperty("camera.picture", "camera/blank.png");
		try {
			search.findViewById(R.id.scanner).performClick();
			capture = AppRun.next(search, CaptureActivity.class);
			final TextView status = capture.findViewById(R.id.scan_status);
			AppRun.waitFor(() -> capture.getString(R.string.scan_not_found).equals(status.getText().toString()));
		} finally {
			// Clearing the property while the scan screen stays open is what lets later frames
			// show the product's bar code. Being in finally, it also keeps the picture from
			// reaching later tests.
			System.clearProperty("camera.picture");
		}
		AppRun.waitFor(() -> {
			// Idling the main looper 100 ms per poll lets the scanner keep taking frames until it
			// reads the code and finishes.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return capture.isFinishing();
		});
		final ScanListActivity found = AppRun.next(capture, ScanListActivity.class);
		assertEquals("P001", found.getIntent().getStringExtra("code"));
		AppRun.waitFor(() -> AppRun.visibleText(found).contains("感冒灵颗粒"));
	}

	@Test
	public void scanFromTheRedPacketScreenHandsBackTheUrl() throws Exception {
		AppRun.signIn();
		JdyyMainActivity main = main();
		main.findViewById(R.id.tab_five).performClick();
		AppRun.waitFor(() -> main.findViewById(R.id.btn2) != null);
		main.findViewById(R.id.btn2).performClick();
		final BonusShareActivity bonus = AppRun.next(main, BonusShareActivity.class);
		System.setProperty("camera.picture", "camera/redpack.png");
		try {
			bonus.findViewById(R.id.scan_in).performClick();
			final CaptureActivity capture = AppRun.next(bonus, CaptureActivity.class);
			AppRun.waitFor(() -> capture.isFinishing());
			// Robolectric does not hand a finished activity's result back by itself. The result
			// intent is therefore read from the shadow and passed to the red packet screen through
			// receiveResult.
			Intent result = shadowOf(capture).getResultIntent();
			assertEquals("http://api.shop.example/redpack/RP02", result.getStringExtra("url"));
			shadowOf(bonus).receiveResult(capture.getIntent(), Activity.RESULT_OK, result);
			AppRun.waitFor(() -> AppRun.visibleText(bonus).contains("满50减10"));
		} finally {
			System.clearProperty("camera.picture");
		}
	}

	@Test
	public void refusalsAreShown() throws Exception {
		// a code that is no product's: the scan screen stays and says so
		JdyyMainActivity main = main();
		main.findViewById(R.id.home_search).performClick();
		HomeSearchActivity search = AppRun.next(main, HomeSearchActivity.class);
		System.setProperty("camera.picture", "camera/redpack.png");
		try {
			search.findViewById(R.id.scanner).performClick();
			final CaptureActivity capture = AppRun.next(search, CaptureActivity.class);
			// The refusal comes as a toast read through ShadowToast, and the scan screen must not
			// finish, unlike when a product's code is seen.
			AppRun.waitFor(() -> "没有找到该商品".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(capture.isFinishing());
		} finally {
			System.clearProperty("camera.picture");
		}

		// no shop of that name delivers there: the number left is checked, then kept
		Drugshop2hActivity shops = shops(main, "没有这家店");
		assertEquals(View.VISIBLE, shops.findViewById(R.id.ll_not).getVisibility());
		((EditText) shops.findViewById(R.id.et_num)).setText("12345");
		shops.findViewById(R.id.btn_com).performClick();
		// The five-digit number is refused at once, so no wait is needed; the eleven-digit one is
		// answered later and awaited.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) shops.findViewById(R.id.et_num)).setText("13900001111");
		shops.findViewById(R.id.btn_com).performClick();
		AppRun.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
