/*
 * Robolectric tests that drive the address screens against the local shop server. Each test signs
 * in, uses direct API posts to set up or check server state, and then clicks through the real
 * activities. Helpers find list rows by the recipient's name, type into fields the way a user
 * would, and search dialogs by their text. Robolectric does not deliver activity results by
 * itself, so returnTo and receiveResult hand each finished screen's result back to the screen that
 * started it. The tests cover listing, default change and delete; adding and editing through the
 * map; map search and the area wheel; choosing a delivery area from a product (inside and outside
 * the store's area); and the form's checks.
 */
package com.gx.jdyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.gx.jdyy.activity.AddAdressActivity;
import com.gx.jdyy.activity.AddressActivity;
import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.activity.MapSelectAddress;
import com.gx.jdyy.activity.ProductDetailActivity;
import com.gx.jdyy.activity.SelectAddressActivity;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.Select;
import com.gx.jdyy.protocol.ADDRESS;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@Before
	public void server() throws Exception {
		AppRun.startServer();
		AppRun.signIn();
	}

	/** Posts to the shop server as the signed-in user, as the models do. */
	private static JSONObject api(String name, JSONObject json) throws Exception {
		// Every post carries the same session uid, which is also the key the delivery test uses to
		// find this user's cart in the server's carts map.
		return AppRun.api(name, json.put("session", new JSONObject().put("uid", "13800000000").put("sid", "s-demo-1")));
	}

	/** Adds an address of the user on the server, at 天河路 or in 南宁; gives its id. */
	private static String addOnServer(String player, boolean nanning) throws Exception {
		// The 南宁 address is used as one outside the store's delivery area; the 广州 天河 one is inside
		// it.
		JSONObject a = nanning
				? new JSONObject().put("province", "广西壮族自治区").put("city", "南宁市").put("district", "青秀区")
						.put("Latitude", "22.817").put("Longitude", "108.3665")
				: new JSONObject().put("province", "广东省").put("city", "广州市").put("district", "天河区")
						.put("Latitude", "23.1375").put("Longitude", "113.325");
		a.put("player", player).put("moblie", "13900000000").put("address", "某路1号").put("EnterAddress", "1栋");
		// The server's reply must contain Addressid; getString throws otherwise, which fails the
		// test.
		return api("ReceivingAddressAdd", a).getString("Addressid");
	}

	/** The user's address of that id on the server, or null. */
	private static JSONObject onServer(String id) throws Exception {
		// Returns null when the id is absent. The delete test relies on this to confirm the
		// address is gone.
		JSONArray list = api("ReceivingAddressList", new JSONObject()).getJSONArray("data");
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("Addressid").equals(id)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static int cartCount() throws Exception {
		// The server sends the count as a string in data, so it is parsed here; a non-number fails
		// the test.
		return Integer.parseInt(api("SearchCartNum", new JSONObject()).getString("data"));
	}

	/** The row of the list that shows that person, or -1. */
	private static int row(ListView list, String player) {
		// The loop condition checks the adapter on every pass, so a list without an adapter yet
		// returns -1 instead of throwing. This lets waitFor poll before the list has loaded. Items
		// are assumed to be ADDRESS.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (player.equals(((ADDRESS) list.getAdapter().getItem(i)).Player)) {
				return i;
			}
		}
		return -1;
	}

	private static View rowView(ListView list, String player) {
		// Builds a fresh row view with no view to recycle. Callers wait for row >= 0 first,
		// because an absent name would pass -1 to getView.
		return list.getAdapter().getView(row(list, player), null, list);
	}

	/** Types into a field as a person does: the field has the focus. */
	private static void type(Activity screen, int id, String text) {
		EditText field = screen.findViewById(id);
		field.requestFocus();
		// Robolectric's activity keeps its own focused view
		shadowOf(screen).setCurrentFocus(field);
		field.setText(text);
	}

	/** Hands the result of a finished screen to the screen that started it for a result. */
	private static void returnTo(Activity caller, Activity finished) {
		// Consumes the next start-for-result the caller recorded, so each call pairs with one
		// startActivityForResult of that screen.
		ShadowActivity.IntentForResult sent = shadowOf(caller).getNextStartedActivityForResult();
		shadowOf(caller).receiveResult(sent.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** Clicks the view of the latest dialog that shows that text. */
	private static void clickInDialog(String text) {
		// Searches only the latest dialog. If no view shows the text, nothing happens and no error
		// is raised.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	private static String dialogText() {
		StringBuilder text = new StringBuilder();
		texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		return text.toString();
	}

	/**
	 * Depth-first; each TextView, including buttons, adds its text and a newline.
	 */
	private static void texts(View view, StringBuilder into) {
		if (view instanceof TextView) {
			into.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), into);
		}
	}

	/**
	 * The first match in depth-first order is clicked. If its performClick returns false (it has
	 * no listener), the search goes on to later views with the same text.
	 */
	private static boolean click(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (click(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Lets the app's clock run until the condition holds (for delayed messages). */
	private static void waitWithClock(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Each poll moves the main looper's clock on by 200 ms, so messages posted with a delay
		// become due.
		AppRun.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return condition.call();
		});
	}

	private static AddressActivity addressesFromProfile() throws Exception {
		JdyyMainActivity main = Robolectric.buildActivity(JdyyMainActivity.class).setup().get();
		// The profile tab builds its buttons after the click, so btn7 is waited for before it is
		// tapped.
		main.findViewById(R.id.tab_five).performClick();
		AppRun.waitFor(() -> main.findViewById(R.id.btn7) != null);
		main.findViewById(R.id.btn7).performClick();
		return AppRun.next(main, AddressActivity.class);
	}

	/** The map screen opened from the form, once it has located the device and named the place. */
	private static MapSelectAddress mapFrom(AddAdressActivity form) throws Exception {
		MapSelectAddress map = AppRun.next(form, MapSelectAddress.class);
		TextView selected = map.findViewById(R.id.selectedAddress);
		// Both conditions mean the map has finished locating: the name is filled in and submit is
		// enabled.
		AppRun.waitFor(() -> map.findViewById(R.id.submit).isEnabled() && selected.getText().length() > 0);
		return map;
	}

	@Test
	public void theProfileListsTheAddressesAndChangesTheDefaultAndDeletes() throws Exception {
		// Two addresses are needed so the default can move to one while the other is deleted.
		String keep = addOnServer("列表甲", false);
		String gone = addOnServer("列表乙", false);
		AddressActivity screen = addressesFromProfile();
		ListView list = screen.findViewById(R.id.standing_kit_list);
		AppRun.waitFor(() -> row(list, "列表乙") >= 0);
		assertTrue(row(list, "列表甲") >= 0);
		// The list screen has also saved what it loaded into the local SQLite table.
		assertNotNull(new Select().from(ADDRESS.class).where("Addressid=?", keep).executeSingle());

		rowView(list, "列表甲").findViewById(R.id.rl_defaultaddress).performClick();
		// Both the server and the list row must show the new default.
		AppRun.waitFor(() -> "1".equals(onServer(keep).getString("AddressDefault")));
		AppRun.waitFor(() -> "1".equals(((ADDRESS) list.getAdapter().getItem(row(list, "列表甲"))).AddressDefault));

		// The row's icon marks it for deletion, and the screen's delete button removes it.
		// Afterwards the address must be gone from the list, the server and the local table.
		rowView(list, "列表乙").findViewById(R.id.iv_address).performClick();
		screen.findViewById(R.id.iv_delete).performClick();
		AppRun.waitFor(() -> row(list, "列表乙") < 0);
		assertNull(onServer(gone));
		assertNull(new Select().from(ADDRESS.class).where("Addressid=?", gone).executeSingle());
	}

	@Test
	public void anAddressIsAddedAtTheLocatedPlaceAndEdited() throws Exception {
		AddressActivity screen = addressesFromProfile();
		ListView list = screen.findViewById(R.id.standing_kit_list);
		screen.findViewById(R.id.bonus_add).performClick();
		AddAdressActivity form = AppRun.next(screen, AddAdressActivity.class);
		form.findViewById(R.id.selectAddress).performClick();
		MapSelectAddress map = mapFrom(form);
		map.findViewById(R.id.submit).performClick();
		returnTo(form, map);
		// The map's result fills the district field as province, city and district joined
		// together.
		assertEquals("广东省广州市天河区", ((TextView) form.findViewById(R.id.et_district)).getText().toString());
		type(form, R.id.et_user, "新增丙");
		type(form, R.id.et_detail_address, "2栋");
		form.findViewById(R.id.bt_save_address).performClick();
		AppRun.waitFor(() -> form.isFinishing());
		returnTo(screen, form);
		AppRun.waitFor(() -> row(list, "新增丙") >= 0);
		ADDRESS added = (ADDRESS) list.getAdapter().getItem(row(list, "新增丙"));
		// The server keeps the street and latitude of the located place, not the typed 2栋. With no
		// phone typed, Mobile is the signed-in user's number.
		JSONObject held = onServer(added.Addressid);
		assertEquals("天河区", held.getString("areaname"));
		assertEquals("天河路100号", held.getString("Address"));
		assertEquals("13800000000", held.getString("Mobile"));
		assertEquals("23.1372", held.getString("Latitude"));

		// Tapping a row opens the same form for editing with its fields filled in. Only the name
		// changes here, so the street stays the same.
		list.performItemClick(rowView(list, "新增丙"), row(list, "新增丙"), 0);
		AddAdressActivity edit = AppRun.next(screen, AddAdressActivity.class);
		assertEquals("2栋", ((TextView) edit.findViewById(R.id.et_detail_address)).getText().toString());
		type(edit, R.id.et_user, "改后丁");
		edit.findViewById(R.id.bt_save_address).performClick();
		AppRun.waitFor(() -> edit.isFinishing());
		returnTo(screen, edit);
		AppRun.waitFor(() -> row(list, "改后丁") >= 0);
		assertEquals("改后丁", onServer(added.Addressid).getString("Player"));
		assertEquals("天河路100号", onServer(added.Addressid).getString("Address"));
	}

	private static android.widget.PopupWindow popup() {
		// The latest popup window of the whole application: either the wheel or the search
		// results.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Turns the area wheel that the field opens to that text and confirms. */
	private static void chooseOnWheel(MapSelectAddress map, int field, String text) {
		map.findViewById(field).requestFocus();
		View wheel = popup().getContentView();
		NumberPicker picker = wheel.findViewById(R.id.wheel);
		// Selects the wheel position that shows the text, then confirms with ok.
		picker.setValue(java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(text));
		wheel.findViewById(R.id.ok).performClick();
	}

	@Test
	public void thePlaceIsFoundByNameOrByTheAreaWheelOnTheMap() throws Exception {
		AddAdressActivity form = Robolectric.buildActivity(AddAdressActivity.class).setup().get();
		form.findViewById(R.id.et_district).performClick();
		MapSelectAddress map = mapFrom(form);
		TextView selected = map.findViewById(R.id.selectedAddress);
		// After locating, the map lists named places nearby.
		assertTrue(AppRun.visibleText(map).contains("天河城"));

		// Typing in the search field opens a popup list of matches, each a map with a "name".
		// Choosing the first one moves the selected address to that place's street.
		type(map, R.id.search, "正佳");
		AppRun.waitFor(() -> popup().isShowing());
		ListView found = (ListView) popup().getContentView();
		assertEquals("正佳广场", ((java.util.Map<?, ?>) found.getAdapter().getItem(0)).get("name"));
		found.performItemClick(null, 0, 0);
		AppRun.waitFor(() -> selected.getText().toString().endsWith("天河路228号"));

		// Picking a city on the wheel relocates the map there. Submit is waited for again because
		// it becomes enabled only after the new place is named.
		chooseOnWheel(map, R.id.city, "深圳");
		AppRun.waitFor(() -> selected.getText().toString().contains("深圳市福田区"));
		AppRun.waitFor(() -> map.findViewById(R.id.submit).isEnabled());
		map.findViewById(R.id.submit).performClick();
		returnTo(form, map);
		assertEquals("广东省深圳市福田区", ((TextView) form.findViewById(R.id.et_district)).getText().toString());
	}

	/** The product screen as the app opens it; adding to the cart asks for a delivery address. */
	private static SelectAddressActivity deliveryAreaFromProduct() throws Exception {
		// The same extras the app sends to the product screen, for a product the server knows.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
				.putExtra("Merchandiseid", "P001").putExtra("Storeid", "S01").putExtra("flag", "4").putExtra("limit", "1");
		ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		AppRun.waitFor(() -> AppRun.visibleText(product).contains("感冒灵颗粒"));
		product.findViewById(R.id.add_to_cart).performClick();
		// Confirming the dialog after the cart tap opens the address selection screen.
		clickInDialog("确定");
		return AppRun.next(product, SelectAddressActivity.class);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aSavedAddressBecomesTheDeliveryAreaOfTheProduct() throws Exception {
		addOnServer("送货戊", false);
		// Reflection reaches the server's static carts map so this user's cart can be emptied.
		// That way the price check reads the one item this test adds at index 0.
		Field field = Class.forName("server.ProductApis").getDeclaredField("carts");
		field.setAccessible(true);
		Map<String, JSONArray> carts = (Map<String, JSONArray>) field.get(null);
		carts.remove("13800000000");
		int before = cartCount();
		SelectAddressActivity select = deliveryAreaFromProduct();
		ListView list = select.findViewById(R.id.addressListView);
		AppRun.waitFor(() -> row(list, "送货戊") >= 0);
		list.performItemClick(rowView(list, "送货戊"), row(list, "送货戊"), 0);
		// Choosing a row finishes the selection screen at once and updates the app's stored
		// Location.
		assertTrue(select.isFinishing());
		Location location = JdyyApp.getInstance().getLocation();
		assertEquals("天河区", location.getAddress_district());
		// The item reaches the cart through a delayed message, so the clock is moved on until the
		// count grows.
		waitWithClock(() -> cartCount() == before + 1);
		assertEquals("1001", location.getAddress_id());
		// the promotion price of 感冒灵颗粒 goes to the cart, as the cart button sends it
		assertEquals(9.9, carts.get("13800000000").getJSONObject(0).getDouble("price"), 0);
	}

	@Test
	public void anAddressOutsideTheStoresAreaIsRefusedAndANewOneCanBeMadeThere() throws Exception {
		addOnServer("南宁己", true);
		int before = cartCount();
		SelectAddressActivity select = deliveryAreaFromProduct();
		ListView list = select.findViewById(R.id.addressListView);
		AppRun.waitFor(() -> row(list, "南宁己") >= 0);
		list.performItemClick(rowView(list, "南宁己"), row(list, "南宁己"), 0);
		Location location = JdyyApp.getInstance().getLocation();
		// Choosing an address outside the area still changes the stored area id, but it brings up
		// a dialog saying delivery is not possible. The cart count must not change.
		waitWithClock(() -> "2001".equals(location.getAddress_id()) && dialogText().contains("无法送到您所填的地址"));
		assertEquals(before, cartCount());

		// The same flow is opened again, this time adding a new address at the located place in
		// 广州. It becomes the delivery location, with its recipient and the in-area id.
		SelectAddressActivity again = deliveryAreaFromProduct();
		again.findViewById(R.id.ll_tianjia).performClick();
		AddAdressActivity form = AppRun.next(again, AddAdressActivity.class);
		MapSelectAddress map = mapFrom(form);
		map.findViewById(R.id.submit).performClick();
		returnTo(form, map);
		type(form, R.id.et_user, "新址庚");
		type(form, R.id.et_phone, "13911113333");
		type(form, R.id.et_detail_address, "3栋");
		form.findViewById(R.id.bt_save_address).performClick();
		AppRun.waitFor(() -> form.isFinishing());
		returnTo(again, form);
		assertEquals("新址庚", location.getAddress_player());
		AppRun.waitFor(() -> "1001".equals(location.getAddress_id()));
	}

	@Test
	public void theFormRefusesBadFieldsAndShowsTheServersRefusal() throws Exception {
		String id = addOnServer("核对辛", false);
		AddressActivity list = addressesFromProfile();
		ListView rows = list.findViewById(R.id.standing_kit_list);
		AppRun.waitFor(() -> row(rows, "核对辛") >= 0);
		// Opening the form with an Addressid extra edits that address.
		AddAdressActivity form = Robolectric.buildActivity(AddAdressActivity.class,
				new Intent(list, AddAdressActivity.class).putExtra("Addressid", id)).setup().get();

		// A five-digit phone number is refused with a toast before anything is sent.
		type(form, R.id.et_phone, "12345");
		form.findViewById(R.id.bt_save_address).performClick();
		assertEquals("请输入正确的手机号哦", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_phone, "13922223333");
		// This name is 21 characters long, one more than the limit. It is refused as an error on
		// the field, and the server still has the old name.
		type(form, R.id.et_user, "一二三四五六七八九十一二三四五六七八九十一");
		form.findViewById(R.id.bt_save_address).performClick();
		assertEquals("收件人姓名长度不能超过20个字符", ((EditText) form.findViewById(R.id.et_user)).getError().toString());
		assertEquals("核对辛", onServer(id).getString("Player"));

		// The address is deleted on the server while the form is open. The next save gets the
		// server's refusal as a toast, and the form stays open.
		api("ReceivingAddressDelete", new JSONObject().put("addressList", new JSONArray().put(new JSONObject().put("addressid", id))));
		type(form, R.id.et_user, "核对壬");
		form.findViewById(R.id.bt_save_address).performClick();
		AppRun.waitFor(() -> "收货地址不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
	}
}
