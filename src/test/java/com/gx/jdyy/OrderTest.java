/*
 * Robolectric tests of settlement, red packets, the order centre, order detail and tracking,
 * rating, push notifications and postage, run as the signed-in user against the local server.
 * Helpers call the server directly through api() to empty and fill the cart and place orders. Each
 * test thus starts from a known order and checks how the screens show or change it. held() reaches
 * into the server's in-memory order list by reflection to move an order's state the way the store
 * side would. Results of chooser activities are handed back by hand with receiveResult, since each
 * activity here is built on its own.
 */
package com.gx.jdyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.gx.jdyy.activity.BonusShareActivity;
import com.gx.jdyy.activity.EvaluationActivity;
import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.activity.OrderRemindActivity;
import com.gx.jdyy.activity.ProductDetailActivity;
import com.gx.jdyy.activity.SelectAddressActivity;
import com.gx.jdyy.activity.SelectRedBagActivity;
import com.gx.jdyy.activity.KuaiDiDetailActivity;
import com.gx.jdyy.activity.OrderCenterActivity;
import com.gx.jdyy.activity.OrderDetailActivity;
import com.gx.jdyy.activity.SettleMentActivity;
import com.gx.jdyy.activity.ToPaidActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	/**
	 * A JSON member spliced into every api body; its uid must be the key held() looks orders up
	 * by.
	 */
	private static final String SESSION = "\"session\":{\"uid\":\"13800000000\",\"sid\":\"s-demo-1\"}";

	@Before
	public void signIn() throws Exception {
		AppRun.startServer();
		AppRun.signIn();
	}

	/** Asks the shop server as the app does (a "json" form field) and gives its reply. */
	private static JSONObject api(String name, String json) throws Exception {
		// The json argument is one or more members without braces; for "\"orderId\":\"X\"" the
		// body sent is {"session":{...},"orderId":"X"}.
		return AppRun.api(name, new JSONObject("{" + SESSION + "," + json + "}"));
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
		// The cart is emptied line by line across every store first, so afterwards the first
		// merchandise of the first store is the new line; a reply with no data skips the emptying.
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
		// flag 1 with an empty AddressId orders straight from the fresh cart line; data[0] of the
		// reply carries the OrderId and BillId the tests use.
		return api("OrdersGenerate", "\"flag\":1,\"Pay\":\"" + pay + "\",\"AddressId\":\"\",\"shopCartid\":[{\"scid\":\""
				+ cart(productId, 1) + "\"}]").getJSONArray("data").getJSONObject(0);
	}

	private static JSONObject detail(String orderId) throws Exception {
		return api("OrderDetail", "\"orderId\":\"" + orderId + "\"").getJSONObject("data");
	}

	/** The position of the addressee's address in the list, or -1. */
	private static int addressAt(android.widget.ListView list, String player) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Every adapter item is taken to be an ADDRESS; the first whose Player matches wins,
			// and a list with no adapter yet gives -1 so callers keep waiting.
			if (player.equals(((com.gx.jdyy.protocol.ADDRESS) list.getAdapter().getItem(i)).Player)) {
				return i;
			}
		}
		return -1;
	}

	/** The row of a list on the screen that shows the text. */
	private static View row(Activity activity, final String text) throws Exception {
		final View[] found = new View[1];
		// The array lets the lambda hand out the view it found, so the search is not repeated
		// after the wait.
		AppRun.waitFor(() -> (found[0] = AppRun.find(activity.getWindow().getDecorView(), text)) != null);
		View row = found[0];
		// Climbs to the view whose parent is a list, i.e. the row itself; a text outside any
		// AbsListView ends in a ClassCastException at the top of the tree.
		while (!(row.getParent() instanceof android.widget.AbsListView)) {
			row = (View) row.getParent();
		}
		return row;
	}

	private static OrderCenterActivity orderCentre() throws Exception {
		JdyyMainActivity main = main(R.id.tab_five);
		click(main, R.id.btn_order);
		return AppRun.next(main, OrderCenterActivity.class);
	}

	@Test
	public void settlingTheCartMakesAnUnpaidOrder() throws Exception {
		// Adds a red packet to the user by its number, so the settlement has one to offer.
		api("AddRedPackByCouponNumber", "\"couponNumber\":\"HB20240001\"");
		cart("P003", 2);
		final JdyyMainActivity main = main(R.id.tab_three);
		// The cart tab shows the store once the cart reply arrives; ll_select then selects its
		// lines before settling.
		AppRun.waitFor(() -> AppRun.visibleText(main).contains("珠江新城药店"));
		click(main, R.id.ll_select);
		click(main, R.id.btn_settle);
		final SettleMentActivity settle = AppRun.next(main, SettleMentActivity.class);
		AppRun.waitFor(() -> AppRun.visibleText(settle).contains("件商品"));
		// Two of P003 at 9.80 each give 19.60, the total before any packet; the 5.0 packet later
		// lowers it to 14.60.
		assertTrue(AppRun.visibleText(settle), AppRun.visibleText(settle).contains("19.60"));
		click(settle, R.id.rl_redBag);
		SelectRedBagActivity bags = AppRun.next(settle, SelectRedBagActivity.class);
		row(bags, "新人红包").findViewById(R.id.select_flag).performClick();
		click(bags, R.id.useRedBag);
		// Each activity is built on its own, so the chooser's result intent is delivered to settle
		// by hand, with result code 200.
		shadowOf(settle).receiveResult(new Intent(settle, SelectRedBagActivity.class), 200, shadowOf(bags).getResultIntent());
		assertTrue(AppRun.visibleText(settle).contains("优惠 5.0 元") && AppRun.visibleText(settle).contains("14.60"));
		click(settle, R.id.alipay);
		click(settle, R.id.toggle);
		click(settle, R.id.btn_commit);
		// Committing finishes the settlement and is expected to start ToPaidActivity with the
		// amount to pay.
		AppRun.waitFor(() -> settle.isFinishing());
		ToPaidActivity paid = AppRun.next(settle, ToPaidActivity.class);
		String text = AppRun.visibleText(paid);
		// The 支付宝 choice still reaches a screen saying online payment isn't possible yet, with the
		// 14.60 total.
		assertTrue(text, text.contains("暂不能在线支付") && text.contains("支付宝") && text.contains("14.60"));
	}

	@Test
	public void theOrderCentreCancelsAnUnpaidOrder() throws Exception {
		JSONObject order = order("P006", "2");
		OrderCenterActivity centre = orderCentre();
		// Finding the row by its BillId also waits until the new order is listed.
		View row = row(centre, order.getString("BillId"));
		assertTrue(AppRun.visibleText(centre).contains("待付款"));
		row.findViewById(R.id.btn_one).performClick();
		View reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// tv_one picks the first cancel reason and tv_sure confirms it.
		reasons.findViewById(R.id.tv_one).performClick();
		reasons.findViewById(R.id.tv_sure).performClick();
		// The server's own detail must report the cancel before the screen is checked for 已取消.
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

	/** The order as the server holds it: the store side moves its state. */
	@SuppressWarnings("unchecked")
	private static JSONObject held(String orderId) throws Exception {
		// server.OrderApis keeps orders in a static map from user to list; the JSONObject returned
		// is the server's own record, so a put on it changes what the server replies. Gives null
		// when no order matches, and keys are spelt as the server keeps them (OrderID here,
		// OrderId in replies).
		Field orders = Class.forName("server.OrderApis").getDeclaredField("orders");
		orders.setAccessible(true);
		for (JSONObject order : ((Map<String, List<JSONObject>>) orders.get(null)).get("13800000000")) {
			if (order.getString("OrderID").equals(orderId)) {
				return order;
			}
		}
		return null;
	}

	@Test
	public void aReceivedOrderIsRated() throws Exception {
		JSONObject order = order("P006", "3");
		// Setting Stauts to 5 on the held record moves the order to the completed list, where
		// btn_two rates it.
		held(order.getString("OrderId")).put("Stauts", "5");
		JdyyMainActivity main = main(R.id.tab_five);
		click(main, R.id.fl_complete);
		OrderCenterActivity centre = AppRun.next(main, OrderCenterActivity.class);
		row(centre, order.getString("BillId")).findViewById(R.id.btn_two).performClick();
		final EvaluationActivity rating = AppRun.next(centre, EvaluationActivity.class);
		// The rating button shows only once the screen has loaded the order, so stars are clicked
		// after that.
		AppRun.waitFor(() -> rating.findViewById(R.id.btn_evaluate).getVisibility() == View.VISIBLE);
		click(rating, R.id.star04);
		click(rating, R.id.btn_evaluate);
		AppRun.waitFor(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
		// star04 gives a grade of 4, which the server must have stored.
		assertEquals("4", api("OrderEvaluation", "\"orderId\":\"" + order.getString("OrderId") + "\"")
				.getJSONObject("data").getString("remarkGrade"));
	}

	@Test
	public void redPacketsAreTakenByNumberAndAWrongNumberIsRefused() throws Exception {
		JdyyMainActivity main = main(R.id.tab_five);
		click(main, R.id.btn2);
		final BonusShareActivity packets = AppRun.next(main, BonusShareActivity.class);
		// A number the server doesn't know must be refused with a toast; a known one then shows
		// its rule 满50减10.
		enterNumber(packets, "HB0000");
		AppRun.waitFor(() -> "您的红包号无效！".equals(ShadowToast.getTextOfLatestToast()));
		enterNumber(packets, "HB20240002");
		AppRun.waitFor(() -> AppRun.visibleText(packets).contains("满50减10"));
	}

	private static void enterNumber(Activity packets, String number) {
		click(packets, R.id.check_in);
		// check_in is expected to open a dialog with one EditText, found by type rather than id.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) find(dialog, EditText.class)).setText(number);
		dialog.findViewById(R.id.yesbtn).performClick();
	}

	private static View find(View view, Class<?> type) {
		// Depth-first, parent before children, giving the first view of the type or null.
		if (type.isInstance(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aPushBecomesANotificationThatOpensTheProductOrTheOrderNotices() throws Exception {
		ActivityController<JdyyMainActivity> main = Robolectric.buildActivity(JdyyMainActivity.class).setup();
		// Content type 9 with a product id in ExtraParam should open ProductDetailActivity; the
		// copy with type 1 should open the order notices.
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_TITLE, "降价啦")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "您关注的药降价了").putExtra(JPushInterface.EXTRA_CONTENT_TYPE, "9")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"ExtraParam\":\"P002\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(push).putExtra(JPushInterface.EXTRA_CONTENT_TYPE, "1"));
		// one without a content type opens the order notices too; one without extras is dropped
		Intent untyped = new Intent(push);
		untyped.removeExtra(JPushInterface.EXTRA_CONTENT_TYPE);
		RuntimeEnvironment.getApplication().sendBroadcast(untyped);
		Intent bare = new Intent(push);
		bare.removeExtra(JPushInterface.EXTRA_EXTRA);
		RuntimeEnvironment.getApplication().sendBroadcast(bare);
		AppRun.waitFor(() -> true);
		List<Notification> shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(3, shown.size());
		Intent product = null;
		Intent orders = null;
		// Each notification's content intent is sorted by target class; with two non-product
		// notifications the last one read is kept as orders, both opening the notices.
		for (Notification notification : shown) {
			Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
			if (opens.getComponent().getClassName().equals(ProductDetailActivity.class.getName())) {
				product = opens;
			} else {
				orders = opens;
			}
		}
		assertEquals("P002", product.getStringExtra("Merchandiseid"));
		// The notices intent is delivered to the running main activity as a new intent, which must
		// then start OrderRemindActivity showing the shipped message.
		main.newIntent(orders);
		OrderRemindActivity notices = AppRun.next(main.get(), OrderRemindActivity.class);
		assertTrue(AppRun.visibleText(notices).contains("发货啦！您有一笔订单卖家已发货"));
	}

	@Test
	public void settlingNeedsTheAgreementAndARedPacketItsThreshold() throws Exception {
		api("AddRedPackByCouponNumber", "\"couponNumber\":\"HB20240002\"");
		String line = cart("P003", 1);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), SettleMentActivity.class).putExtra("flag", 1)
				.putExtra("select", new java.util.ArrayList<String>(List.of(line))).putExtra("money", "9.80");
		final SettleMentActivity settle = Robolectric.buildActivity(SettleMentActivity.class, it).setup().get();
		AppRun.waitFor(() -> AppRun.visibleText(settle).contains("件商品"));
		// Committing without ticking the agreement toggle must show the agreement dialog; the line
		// still being in the cart shows no order was made.
		click(settle, R.id.btn_commit);
		assertTrue(AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我同意药小二授权须知") != null);
		AppRun.waitFor(() -> true);
		assertTrue(api("ShoppingCartSplitScreenShow", "\"shipping\":\"\"").toString().contains(line));

		click(settle, R.id.rl_redBag);
		SelectRedBagActivity bags = AppRun.next(settle, SelectRedBagActivity.class);
		row(bags, "满50减10").findViewById(R.id.select_flag).performClick();
		click(bags, R.id.useRedBag);
		shadowOf(settle).receiveResult(new Intent(settle, SelectRedBagActivity.class), 200, shadowOf(bags).getResultIntent());
		// The cart is one P003 at 9.80, below the packet's 50.0 threshold, so the choice is
		// refused with a toast.
		assertEquals("订单金额必须大于50.0元\n才能使用该红包", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theToPayTabHasOnlineOrdersAndARefusedCancelIsShown() throws Exception {
		// Two orders of P006, one with pay code 3 and one with 1; the to-pay tab must drop the
		// first and keep the second.
		JSONObject cod = order("P006", "3");
		JSONObject online = order("P006", "1");
		OrderCenterActivity centre = orderCentre();
		row(centre, cod.getString("BillId"));
		click(centre, R.id.tab_pay);
		AppRun.waitFor(() -> AppRun.find(centre.getWindow().getDecorView(), cod.getString("BillId")) == null);
		View row = row(centre, online.getString("BillId"));
		// Marking the held record as not cancellable before tapping cancel makes the server
		// refuse, which the screen must report with a toast.
		held(online.getString("OrderId")).put("CancelOrder", "true");
		row.findViewById(R.id.btn_one).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sure).performClick();
		AppRun.waitFor(() -> "该订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The settlement of the product alone, with the address of the addressee picked from the address list. */
	private static SettleMentActivity settle(String productId, String money, String player) throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), SettleMentActivity.class).putExtra("flag", 1)
				.putExtra("select", new java.util.ArrayList<String>(List.of(cart(productId, 1)))).putExtra("money", money);
		final SettleMentActivity settle = Robolectric.buildActivity(SettleMentActivity.class, it).setup().get();
		AppRun.waitFor(() -> AppRun.visibleText(settle).contains("件商品"));
		return pick(settle, player);
	}

	/** Picks the addressee's address for the settlement. */
	private static SettleMentActivity pick(SettleMentActivity settle, String player) throws Exception {
		click(settle, R.id.changeAddress);
		SelectAddressActivity addresses = AppRun.next(settle, SelectAddressActivity.class);
		final android.widget.ListView list = (android.widget.ListView) addresses.findViewById(R.id.addressListView);
		// The address list fills from a reply, so the wait is for the addressee's row, whose
		// position is then clicked.
		AppRun.waitFor(() -> addressAt(list, player) >= 0);
		list.performItemClick(null, addressAt(list, player), 0);
		// The picked address is handed back by hand as RESULT_OK, as the chooser would on
		// finishing.
		shadowOf(settle).receiveResult(new Intent(settle, SelectAddressActivity.class), Activity.RESULT_OK,
				shadowOf(addresses).getResultIntent());
		return settle;
	}

	/** Commits the settlement once it shows the postage; gives the order made. */
	private static JSONObject commit(SettleMentActivity settle, String postage) throws Exception {
		final TextView shown = (TextView) settle.findViewById(R.id.tv_postage);
		// Waiting for the expected postage text makes sure the fee for the chosen address is known
		// before the agreement is ticked and the order committed.
		AppRun.waitFor(() -> postage.equals(shown.getText().toString()));
		click(settle, R.id.toggle);
		click(settle, R.id.btn_commit);
		AppRun.waitFor(() -> settle.isFinishing());
		ToPaidActivity paid = AppRun.next(settle, ToPaidActivity.class);
		@SuppressWarnings("unchecked")
		Map<String, String> made = ((List<Map<String, String>>) paid.getIntent().getBundleExtra("data").getSerializable("list")).get(0);
		return detail(made.get("OrderId"));
	}

	@Test
	public void aPromotionPriceIsShownAndCharged() throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("Merchandiseid", "P006")
				.putExtra("Storeid", "").putExtra("flag", "4").putExtra("limit", "0");
		// Opens P006's detail with flag 4; its price ￥8.80 must show, and an order of it must be
		// charged the same 8.80.
		final ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, it).setup().get();
		AppRun.waitFor(() -> AppRun.visibleText(product).contains("￥8.80"));
		assertEquals("8.80", detail(order("P006", "3").getString("OrderId")).getString("amount"));
	}

	@Test
	public void expressPostageFollowsTheChosenAddress() throws Exception {
		api("ReceivingAddressAdd", "\"player\":\"邮费测试\",\"moblie\":\"13900000001\",\"province\":\"湖南省\",\"city\":\"长沙市\","
				+ "\"district\":\"岳麓区\",\"address\":\"麓山路1号\",\"Longitude\":\"112.9\",\"Latitude\":\"28.2\",\"addressDefault\":\"0\"");
		// For this new addressee in 长沙市 the express postage is ￥18.00, which both the settlement
		// and the stored order must carry.
		JSONObject order = commit(settle("P004", "6.50", "邮费测试"), "￥18.00");
		assertEquals("18.00", order.getString("carriage"));
		assertEquals("邮费测试", order.getString("player"));
	}

	@Test
	public void storeDeliveryIsChargedThePostageThatSettlementShows() throws Exception {
		api("ReceivingAddressAdd", "\"player\":\"送货测试\",\"moblie\":\"13900000002\",\"province\":\"广东省\",\"city\":\"广州市\","
				+ "\"district\":\"天河区\",\"address\":\"天河路100号\",\"Longitude\":\"113.3245\",\"Latitude\":\"23.1372\",\"addressDefault\":\"0\"");
		SettleMentActivity settle = settle("P001", "9.90", "送货测试");
		final TextView shown = (TextView) settle.findViewById(R.id.tv_postage);
		// Delivery to this address costs ￥5.00 on the settlement.
		AppRun.waitFor(() -> "￥5.00".equals(shown.getText().toString()));
		// the same address again: its postage is counted once, when its business area is known
		pick(settle, "送货测试");
		final com.gx.jdyy.bean.Location place = ((com.gx.jdyy.JdyyApp) settle.getApplication()).getLocation();
		// Waits until the app's Location has its address id, so the commit is checked only after
		// the second pick has been handled.
		AppRun.waitFor(() -> !place.getAddress_id().isEmpty());
		assertEquals("5.00", commit(settle, "￥5.00").getString("carriage"));
	}
}
