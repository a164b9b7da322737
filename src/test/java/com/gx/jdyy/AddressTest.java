package com.gx.jdyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.gx.jdyy.activity.AddAdressActivity;
import com.gx.jdyy.activity.AddressActivity;
import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.external.Select;
import com.gx.jdyy.protocol.ADDRESS;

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

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@Before
	public void server() throws Exception {
		AppRun.startServer();
		AppRun.signIn();
	}

	/** Posts to the shop server as the signed-in user, as the models do. */
	private static JSONObject api(String name, JSONObject json) throws Exception {
		json.put("session", new JSONObject().put("uid", "1").put("sid", "s-demo-1"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.shop.example/" + name + "!api" + name + ".html2").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("json=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Adds an address for the user on the server; gives its id. */
	private static String addOnServer(String player) throws Exception {
		return api("ReceivingAddressAdd", new JSONObject().put("player", player).put("moblie", "13900000000")
				.put("province", "广东省").put("city", "广州市").put("district", "天河区").put("address", "天河路100号")
				.put("EnterAddress", "1栋").put("Latitude", "23.1375").put("Longitude", "113.325")).getString("Addressid");
	}

	/** The user's address of that id on the server, or null. */
	private static JSONObject onServer(String id) throws Exception {
		JSONArray list = api("ReceivingAddressList", new JSONObject()).getJSONArray("data");
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("Addressid").equals(id)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static int row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ADDRESS) list.getAdapter().getItem(i)).Player.equals(text)) {
				return i;
			}
		}
		return -1;
	}

	private static AddressActivity addressesFromProfile() throws Exception {
		JdyyMainActivity main = Robolectric.buildActivity(JdyyMainActivity.class).setup().get();
		main.findViewById(R.id.tab_five).performClick();
		AppRun.waitFor(() -> main.findViewById(R.id.btn7) != null);
		main.findViewById(R.id.btn7).performClick();
		return AppRun.next(main, AddressActivity.class);
	}

	@Test
	public void theProfileListsTheAddressesAndChangesTheDefaultAndDeletes() throws Exception {
		String keep = addOnServer("列表甲");
		String gone = addOnServer("列表乙");
		final AddressActivity screen = addressesFromProfile();
		final ListView list = screen.findViewById(R.id.standing_kit_list);
		AppRun.waitFor(() -> list.getAdapter() != null && row(list, "列表乙") >= 0);
		assertTrue(AppRun.visibleText(screen).contains("列表甲"));
		assertNotNull(new Select().from(ADDRESS.class).where("Addressid=?", keep).executeSingle());

		View first = list.getAdapter().getView(row(list, "列表甲"), null, list);
		first.findViewById(R.id.rl_defaultaddress).performClick();
		AppRun.waitFor(() -> "1".equals(onServer(keep).getString("AddressDefault")));

		View second = list.getAdapter().getView(row(list, "列表乙"), null, list);
		second.findViewById(R.id.iv_address).performClick();
		screen.findViewById(R.id.iv_delete).performClick();
		AppRun.waitFor(() -> row(list, "列表乙") < 0);
		assertNull(onServer(gone));
	}
}
