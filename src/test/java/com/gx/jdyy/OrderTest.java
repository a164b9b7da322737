package com.gx.jdyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.activity.KuaiDiDetailActivity;
import com.gx.jdyy.activity.OrderCenterActivity;
import com.gx.jdyy.activity.OrderDetailActivity;
import com.gx.jdyy.activity.SettleMentActivity;
import com.gx.jdyy.activity.ToPaidActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	private static final String SESSION = "\"session\":{\"uid\":\"1\",\"sid\":\"s-demo-1\"}";

	@Before
	public void signIn() throws Exception {
		AppRun.startServer();
		AppRun.signIn();
	}

	/** Asks the shop server as the app does (a "json" form field) and gives its reply. */
	private static JSONObject api(String name, String json) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://api.shop.example/" + name + "!api" + name + ".html2")
				.openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(("json=" + URLEncoder.encode("{" + SESSION + "," + json + "}", "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = http.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static JdyyMainActivity main(int tab) throws Exception {
		JdyyMainActivity main = Robolectric.buildActivity(JdyyMainActivity.class).setup().get();
		main.findViewById(tab).performClick();
		AppRun.waitFor(() -> true);
		return main;
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Leaves only the product in the user's cart; gives its cart line. */
	private static String cart(String productId, int count) throws Exception {
		JSONArray stores = api("ShoppingCartSplitScreenShow", "\"shipping\":\"\"").optJSONArray("data");
		for (int i = 0; stores != null && i < stores.length(); i++) {
			JSONArray items = stores.getJSONObject(i).getJSONArray("merchandise");
			for (int j = 0; j < items.length(); j++) {
				api("OnlineShoppingCartDelete", "\"shopCartid\":[{\"scid\":\"" + items.getJSONObject(j).getString("ShopCartid") + "\"}]");
			}
		}
		api("OnlineShoppingCart", "\"productid\":\"" + productId + "\",\"cou\":\"" + count + "\"");
		return api("ShoppingCartSplitScreenShow", "\"shipping\":\"\"").getJSONArray("data").getJSONObject(0)
				.getJSONArray("merchandise").getJSONObject(0).getString("ShopCartid");
	}

	/** Orders the product (a pick-up store's) at once with the pay code 1/2/3; gives the order. */
	private static JSONObject order(String productId, String pay) throws Exception {
		return api("OrdersGenerate", "\"flag\":1,\"Pay\":\"" + pay + "\",\"AddressId\":\"\",\"shopCartid\":[{\"scid\":\""
				+ cart(productId, 1) + "\"}]").getJSONArray("data").getJSONObject(0);
	}

	private static JSONObject detail(String orderId) throws Exception {
		return api("OrderDetail", "\"orderId\":\"" + orderId + "\"").getJSONObject("data");
	}

	/** The row of a list on the screen that shows the text. */
	private static View row(Activity activity, final String text) throws Exception {
		final View[] found = new View[1];
		AppRun.waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
		View row = found[0];
		while (!(row.getParent() instanceof android.widget.AbsListView)) {
			row = (View) row.getParent();
		}
		return row;
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

	private static OrderCenterActivity orderCentre() throws Exception {
		JdyyMainActivity main = main(R.id.tab_five);
		click(main, R.id.btn_order);
		return AppRun.next(main, OrderCenterActivity.class);
	}

	@Test
	public void settlingTheCartMakesAnUnpaidOrder() throws Exception {
		cart("P003", 2);
		final JdyyMainActivity main = main(R.id.tab_three);
		AppRun.waitFor(() -> AppRun.visibleText(main).contains("珠江新城药店"));
		click(main, R.id.ll_select);
		click(main, R.id.btn_settle);
		final SettleMentActivity settle = AppRun.next(main, SettleMentActivity.class);
		AppRun.waitFor(() -> AppRun.visibleText(settle).contains("件商品"));
		assertTrue(AppRun.visibleText(settle), AppRun.visibleText(settle).contains("19.60"));
		click(settle, R.id.alipay);
		click(settle, R.id.toggle);
		click(settle, R.id.btn_commit);
		AppRun.waitFor(() -> settle.isFinishing());
		ToPaidActivity paid = AppRun.next(settle, ToPaidActivity.class);
		String text = AppRun.visibleText(paid);
		assertTrue(text, text.contains("暂不能在线支付") && text.contains("支付宝"));
	}

	@Test
	public void theOrderCentreCancelsAnUnpaidOrder() throws Exception {
		JSONObject order = order("P006", "2");
		OrderCenterActivity centre = orderCentre();
		View row = row(centre, order.getString("BillId"));
		assertTrue(AppRun.visibleText(centre).contains("待付款"));
		row.findViewById(R.id.btn_one).performClick();
		View reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		reasons.findViewById(R.id.tv_one).performClick();
		reasons.findViewById(R.id.tv_sure).performClick();
		AppRun.waitFor(() -> "true".equals(detail(order.getString("OrderId")).getString("cancelOrder")));
		AppRun.waitFor(() -> AppRun.visibleText(centre).contains("已取消"));
	}

	@Test
	public void theOrderDetailShowsTheOrderAndItsTracking() throws Exception {
		JSONObject order = order("P003", "3");
		OrderCenterActivity centre = orderCentre();
		row(centre, order.getString("BillId")).findViewById(R.id.ll_orderDetail).performClick();
		final OrderDetailActivity detail = AppRun.next(centre, OrderDetailActivity.class);
		AppRun.waitFor(() -> AppRun.visibleText(detail).contains(order.getString("BillId")));
		assertTrue(AppRun.visibleText(detail), AppRun.visibleText(detail).contains("珠江新城药店"));
		click(detail, R.id.logistic);
		final KuaiDiDetailActivity tracking = AppRun.next(detail, KuaiDiDetailActivity.class);
		AppRun.waitFor(() -> AppRun.visibleText(tracking).contains("订单已提交，等待药店确认"));
	}
}
