package com.gx.jdyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gx.jdyy.activity.ChemicalActivity;
import com.gx.jdyy.activity.HomeSearchActivity;
import com.gx.jdyy.activity.InformationDetailActivity;
import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.activity.ScanListActivity;
import com.gx.jdyy.activity.SymptomDecreasedsActivity;
import com.gx.jdyy.activity.SymptomListActivity;
import com.gx.jdyy.activity.SymptomListdetailActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void server() throws Exception {
		AppRun.startServer();
	}

	private static JdyyMainActivity main() throws Exception {
		final JdyyMainActivity main = Robolectric.buildActivity(JdyyMainActivity.class).setup().get();
		waitForText(main, "换季感冒高发，这样预防更有效");
		return main;
	}

	/** Clicks the visible text view that shows the text. */
	private static void click(Activity activity, String text) {
		click(activity.getWindow().getDecorView(), text);
	}

	private static void click(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("no " + text);
		}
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

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void waitForText(final Activity activity, final String text) throws Exception {
		try {
			AppRun.waitFor(() -> {
				// lets the clock run a frame on, so that lists lay their rows out
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				return AppRun.visibleText(activity).contains(text);
			});
		} catch (AssertionError e) {
			throw new AssertionError("no " + text + " in\n" + AppRun.visibleText(activity));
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
		goods.setSelection(goods.getCount() - 1);
		waitForText(main, "感冒灵颗粒");
	}

	@Test
	public void keywordSearchListsProductsAndAddsToTheCart() throws Exception {
		AppRun.signIn();
		JdyyMainActivity main = main();
		main.findViewById(R.id.home_search).performClick();
		HomeSearchActivity search = AppRun.next(main, HomeSearchActivity.class);
		((TextView) search.findViewById(R.id.search)).setText("板蓝根");
		search.findViewById(R.id.img_search).performClick();
		ScanListActivity list = AppRun.next(search, ScanListActivity.class);
		waitForText(list, "板蓝根颗粒");
		click(list, "加入药篮");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		final TextView count = (TextView) list.findViewById(R.id.good_detail_shopping_cart_num);
		AppRun.waitFor(() -> !"0".equals(count.getText().toString()));
		assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加入成功") != null);
	}

	@Test
	public void categoriesTabOpensTheCategoryTreeAndItsProducts() throws Exception {
		JdyyMainActivity main = main();
		main.findViewById(R.id.tab_two).performClick();
		waitForText(main, "抗菌消炎");
		click(main, "感冒发热");
		ChemicalActivity chemical = AppRun.next(main, ChemicalActivity.class);
		waitForText(chemical, "布洛芬");
		System.out.println(AppRun.visibleText(chemical));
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
		System.out.println(AppRun.visibleText(symptoms));
		click(symptoms, "偏头痛");
		SymptomListdetailActivity detail = AppRun.next(symptoms, SymptomListdetailActivity.class);
		waitForText(detail, "反复发作");
		System.out.println(AppRun.visibleText(detail));
		click(main, "智能问诊");
		SymptomDecreasedsActivity check = AppRun.next(main, SymptomDecreasedsActivity.class);
	}
}
