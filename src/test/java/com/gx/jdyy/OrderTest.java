package com.gx.jdyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.activity.SettleMentActivity;
import com.gx.jdyy.activity.ToPaidActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

	@Test
	public void settlingTheCartMakesAnUnpaidOrder() throws Exception {
		api("OnlineShoppingCart", "\"productid\":\"P003\",\"cou\":\"2\"");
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
}
