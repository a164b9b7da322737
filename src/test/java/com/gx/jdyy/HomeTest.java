/*
 * Robolectric tests that drive the shop's home, search, category, symptom and product-list screens
 * against the local server AppRun starts before each test. Tests find views by their shown text,
 * click them and pick up the activity each click starts with AppRun.next. The click helper climbs
 * from the text to a clickable ancestor or list row. waitForText idles the main looper between
 * checks, so replies and list layout land before the text is read.
 */
package com.gx.jdyy;

import static com.gx.jdyy.AppRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gx.jdyy.activity.ChemicalActivity;
import com.gx.jdyy.activity.HomeSearchActivity;
import com.gx.jdyy.activity.InformationDetailActivity;
import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.activity.LoginActivity;
import com.gx.jdyy.activity.ScanListActivity;
import com.gx.jdyy.activity.SelectAddressActivity;
import com.gx.jdyy.activity.SymptomDecreasedsActivity;
import com.gx.jdyy.activity.SymptomListActivity;
import com.gx.jdyy.activity.SymptomListdetailActivity;
import com.gx.jdyy.protocol.PRODUCT_CELL;
import com.gx.jdyy.protocol.SESSION;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void server() throws Exception {
		AppRun.startServer();
	}

	private static JdyyMainActivity main() throws Exception {
		// setup() takes the activity through create, start and resume; the headline wait then
		// ensures the home feed has arrived before a test reads or clicks it.
		final JdyyMainActivity main = Robolectric.buildActivity(JdyyMainActivity.class).setup().get();
		waitForText(main, "换季感冒高发，这样预防更有效");
		return main;
	}

	/** Clicks the visible text view that shows the text, once it shows. */
	private static void click(Activity activity, String text) throws Exception {
		click(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Waits first because the text may come from a reply still on its way; a text that never shows
	 * ends in waitFor's failure rather than a null view.
	 */
	private static void click(View root, String text) throws Exception {
		AppRun.waitFor(() -> find(root, text) != null);
		View view = find(root, text);
		// Climbs from the text view until a clickable view is reached; a row inside an AdapterView
		// is clicked through the list so its item listener fires with the row's position, and if
		// no clickable ancestor exists the topmost view reached gets performClick.
		while (!view.isClickable() && view.getParent() instanceof View) {
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				list.performItemClick(view, list.getPositionForView(view), 0);
				return;
			}
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static void waitForText(final Activity activity, final String text) throws Exception {
		waitForText(activity, text, true);
	}

	/** Waits until the screen shows the text (or no longer shows it), letting lists lay out their rows. */
	private static void waitForText(final Activity activity, final String text, final boolean shown) throws Exception {
		try {
			AppRun.waitFor(() -> {
				// Each check advances the paused main looper by 20 ms, so posted work and list
				// layout run; without it the visible text would not change between checks.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				return AppRun.visibleText(activity).contains(text) == shown;
			});
		} catch (AssertionError e) {
			// Replaces waitFor's bare failure with the missing or lingering text and everything on
			// screen, e.g. "no 感冒灵颗粒 in" followed by the visible text.
			throw new AssertionError((shown ? "no " : "still ") + text + " in\n" + AppRun.visibleText(activity));
		}
	}

	@Test
	public void homeTabShowsBannersGoodsGuidesAndOpensTheNews() throws Exception {
		JdyyMainActivity main = main();
		String text = AppRun.visibleText(main);
		assertTrue(text, text.contains("感冒季 常备药品满49包邮") && text.contains("维生素矿物质") && text.contains("肠胃专区"));
		click(main, "换季感冒高发，这样预防更有效");
		InformationDetailActivity news = AppRun.next(main, InformationDetailActivity.class);
		final ShadowWebView page = shadowOf((WebView) news.findViewById(R.id.item_web));
		AppRun.waitFor(() -> page.getLastLoadDataWithBaseURL() != null);
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains("注意保暖、勤洗手"));
		ListView goods = (ListView) main.findViewById(R.id.home_list);
		// Scrolling to the last row makes the list lay out its lower goods rows, which only then
		// count as visible text.
		goods.setSelection(goods.getCount() - 1);
		waitForText(main, "感冒灵颗粒");
	}

	@Test
	public void keywordSearchListsProductsAndAddsToTheCart() throws Exception {
		AppRun.signIn();
		JdyyMainActivity main = main();
		main.findViewById(R.id.home_search).performClick();
		HomeSearchActivity search = AppRun.next(main, HomeSearchActivity.class);
		TextView word = (TextView) search.findViewById(R.id.search);
		word.setText("板");
		// Typing starts a suggestion lookup; its results show in a popup whose content view is
		// itself the ListView of hot words.
		final ListView hot = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppRun.waitFor(() -> hot.getCount() > 0);
		assertEquals("板蓝根", hot.getItemAtPosition(0).toString());
		word.setText("板蓝根");
		search.findViewById(R.id.img_search).performClick();
		ScanListActivity list = AppRun.next(search, ScanListActivity.class);
		waitForText(list, "板蓝根颗粒");
		final TextView count = (TextView) list.findViewById(R.id.good_detail_shopping_cart_num);
		// The cart badge's text is saved before adding so the test can wait for any change,
		// without knowing the count.
		final String before = count.getText().toString();
		click(list, "加入药篮");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		AppRun.waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加入成功") != null);
		AppRun.waitFor(() -> !before.equals(count.getText().toString()));

		// a query inside the earlier one leaves that entry whole in the history, the newest first
		word.setText("蓝根");
		search.findViewById(R.id.img_search).performClick();
		// A newly built HomeSearchActivity fills its history list when it starts, so its rows show
		// what the two searches stored, newest at position 0.
		ListView history = (ListView) Robolectric.buildActivity(HomeSearchActivity.class).setup().get().findViewById(R.id.search_history);
		assertEquals("蓝根", ((java.util.Map<?, ?>) history.getItemAtPosition(0)).get("history"));
		assertEquals("板蓝根", ((java.util.Map<?, ?>) history.getItemAtPosition(1)).get("history"));
	}

	@Test
	public void categoriesTabOpensTheCategoryTreeAndItsProducts() throws Exception {
		JdyyMainActivity main = main();
		main.findViewById(R.id.tab_two).performClick();
		waitForText(main, "抗菌消炎");
		click(main, "感冒发热");
		ChemicalActivity chemical = AppRun.next(main, ChemicalActivity.class);
		waitForText(chemical, "板蓝根");
		click(chemical, "止痛");
		// Picking another first-level category must replace the second-level list, so 板蓝根 has to
		// disappear.
		waitForText(chemical, "板蓝根", false);
		click(chemical, "布洛芬");
		ScanListActivity list = AppRun.next(chemical, ScanListActivity.class);
		waitForText(list, "布洛芬缓释胶囊");
	}

	@Test
	public void symptomLookupFromTheBanners() throws Exception {
		JdyyMainActivity main = main();
		click(main, "头部");
		SymptomListActivity symptoms = AppRun.next(main, SymptomListActivity.class);
		waitForText(symptoms, "偏头痛");
		click(symptoms, "偏头痛");
		SymptomListdetailActivity detail = AppRun.next(symptoms, SymptomListdetailActivity.class);
		waitForText(detail, "反复发作");
		waitForText(detail, "布洛芬缓释胶囊");
		// The banners of main are still laid out while the other activities run, so main can be
		// clicked again without going back.
		click(main, "智能问诊");
		SymptomDecreasedsActivity check = AppRun.next(main, SymptomDecreasedsActivity.class);
		final ShadowWebView page = shadowOf((WebView) check.findViewById(R.id.web));
		AppRun.waitFor(() -> page.getLastLoadedUrl() != null);
		// The check page is opened by URL, which must carry a 32-digit lowercase hex token and the
		// callback name.
		assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().matches(".*token=[0-9a-f]{32}&diseaseBtnCallback=yxr.test.*"));
	}

	private static void waitInOrder(final Activity activity, final String first, final String second) throws Exception {
		AppRun.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			String text = AppRun.visibleText(activity);
			// Both texts must show with second after first; when second is missing its index is -1
			// and the check fails.
			return text.contains(first) && text.indexOf(second) > text.indexOf(first);
		});
	}

	private static ScanListActivity searchFor(String words) {
		// The list is started as a search by the symptom extra; code, category and cname are
		// passed empty.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanListActivity.class).putExtra("code", "")
				.putExtra("category", "").putExtra("cname", "").putExtra("symptom", words);
		return Robolectric.buildActivity(ScanListActivity.class, intent).setup().get();
	}

	@Test
	public void searchFiltersAndSortsWhatItFindsAndSaysWhenNothingIs() throws Exception {
		final ScanListActivity list = searchFor("感冒");
		waitInOrder(list, "感冒灵颗粒", "布洛芬缓释胶囊");
		click(list, "价格");
		// Sorting by 价格 must reorder the list so that 板蓝根颗粒 comes above 感冒灵颗粒.
		waitInOrder(list, "板蓝根颗粒", "感冒灵颗粒");

		click(list, "筛选");
		View filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ExpandableListView groups = (ExpandableListView) filters.findViewById(R.id.expandableListView);
		groups.expandGroup(0);
		// Selects the second option of the first filter group: the child's packed position is
		// turned into its flat position in the expanded list, which is what performItemClick
		// expects.
		groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		filters.findViewById(R.id.yes).performClick();
		waitForText(list, "感冒灵颗粒", false);
		waitForText(list, "布洛芬缓释胶囊");

		ScanListActivity none = searchFor("没有这种药");
		// A search that finds nothing must reveal the search_result view.
		AppRun.waitFor(() -> none.findViewById(R.id.search_result).getVisibility() == View.VISIBLE);
	}

	/** The goods of the list once a reply has filled it again. */
	private static String goods(ScanListActivity list) throws Exception {
		final ListView goods = (ListView) list.findViewById(R.id.scan_list);
		// The list counts as refilled once the adapter holds more items than its headers and
		// footers, i.e. at least one product row.
		AppRun.waitFor(() -> goods.getAdapter() != null
				&& goods.getAdapter().getCount() > goods.getHeaderViewsCount() + goods.getFooterViewsCount());
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < goods.getAdapter().getCount(); i++) {
			// Only PRODUCT_CELL items are named; other adapter items are skipped, so the string is
			// one tname per line, e.g. "感冒灵颗粒\n布洛芬缓释胶囊\n".
			if (goods.getAdapter().getItem(i) instanceof PRODUCT_CELL) {
				names.append(((PRODUCT_CELL) goods.getAdapter().getItem(i)).tname).append('\n');
			}
		}
		return names.toString();
	}

	@Test
	public void sortingAndFilteringKeepTheChosenDeliveryType() throws Exception {
		final ScanListActivity list = searchFor("感冒");
		waitForText(list, "感冒灵颗粒");
		list.findViewById(R.id.section3).performClick();
		View types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) types.findViewById(R.id.section_list)).performItemClick(null, 2, 2); // 送货上门
		// Neither sorting by price nor confirming the filter with no choice may drop the chosen
		// delivery type, so the same two goods must come back each time.
		assertEquals("感冒灵颗粒\n布洛芬缓释胶囊\n", goods(list));
		click(list, "价格");
		assertEquals("感冒灵颗粒\n布洛芬缓释胶囊\n", goods(list));
		click(list, "筛选");
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.yes).performClick();
		assertEquals("感冒灵颗粒\n布洛芬缓释胶囊\n", goods(list));
	}

	@Test
	public void addingToCartAsksForSignInAndForADeliveryAddress() throws Exception {
		// An empty sid leaves the app signed out, so adding to the cart must open LoginActivity.
		SESSION.getInstance().sid = "";
		ScanListActivity list = searchFor("维生素C片");
		waitForText(list, "加入药篮");
		click(list, "加入药篮");
		AppRun.next(list, LoginActivity.class);

		AppRun.signIn();
		click(list, "加入药篮");
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(find(dialog, "您还没有设置收获地址哦!去设置吧!") != null);
		click(dialog, "确定");
		AppRun.next(list, SelectAddressActivity.class);
	}
}
