/*
 * Robolectric tests of the points features against the local shop server: points detail, lottery,
 * award centre, points exchange, show voting, annual quiz and messages. Each test creates a fresh
 * user with a chosen balance. The user is written into the server's user map, the app's SESSION
 * and the userInfo preferences, so tests never share points. The user JSONObject is the same
 * object the server stores, so tests read balances from it and can change them behind a screen's
 * back. Screens are reached through home banners or the profile tab. Confirmations go through the
 * popup's yes button, and list rows are found by the text they show.
 */
package com.gx.jdyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gx.jdyy.activity.AnnualActivity;
import com.gx.jdyy.activity.AnnualFirstActivity;
import com.gx.jdyy.activity.AnnualResultActivity;
import com.gx.jdyy.activity.AwardCenterActivity;
import com.gx.jdyy.activity.InnerInfoActivity;
import com.gx.jdyy.activity.InnerInfoDetailActivity;
import com.gx.jdyy.activity.IntegralChannelActivity;
import com.gx.jdyy.activity.IntegralDetailActivity;
import com.gx.jdyy.activity.IntegralLotteryActivity;
import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.activity.SelectAddressActivity;
import com.gx.jdyy.activity.VoteActivity;
import com.gx.jdyy.activity.VoteResultActivity;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.view.MySuperDialog;
import com.gx.jdyy.view.XListView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {
	/**
	 * Static, so each user made in this JVM gets a new number; together with the nanoTime suffix
	 * this keeps uids distinct.
	 */
	private static int users;
	/**
	 * The current test's user record. The server holds the same instance, so it reflects and
	 * controls the server's balance.
	 */
	private JSONObject user;

	@Before
	public void server() throws Exception {
		AppRun.startServer();
	}

	/** A new signed-in user of the server with these points, as the login screen leaves it. */
	private JSONObject user(int points) throws Exception {
		// For example "p9-3-41234": the counter, then nanoTime modulo 100000.
		String uid = "p9-" + (++users) + "-" + System.nanoTime() % 100000;
		user = new JSONObject().put("uid", uid).put("sid", "s-" + uid).put("name", "积分用户")
				.put("mobile", String.format("1390000%04d", (int) (System.nanoTime() % 10000))).put("points", points);
		AppRun.server.data.users.put(uid, user);
		SESSION.getInstance().uid = uid;
		SESSION.getInstance().sid = "s-" + uid;
		// commit writes synchronously, so a screen built right after this reads the new uid and
		// sid.
		prefs().edit().putString("uid", uid).putString("sid", "s-" + uid).commit();
		return user;
	}

	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/** Sends an api request as the user, for what another screen would have done before. */
	private JSONObject post(String api, JSONObject json) throws Exception {
		// Uses the current test's user, so user() must be called before post.
		return AppRun.api(api, json.put("session", new JSONObject().put("uid", user.getString("uid")).put("sid", user.getString("sid"))));
	}

	private void addAddress() throws Exception {
		post("ReceivingAddressAdd", new JSONObject().put("player", "张三").put("moblie", "13900001111")
				.put("province", "广东省").put("city", "广州市").put("district", "天河区").put("address", "天河路1号")
				.put("EnterAddress", "101室"));
	}

	/** The main screen on the profile tab, the member centre loaded. */
	private JdyyMainActivity profile() throws Exception {
		// This stored flag is what makes the main screen open on the profile tab.
		prefs().edit().putString("flag", "tab_five").commit();
		final JdyyMainActivity main = Robolectric.buildActivity(JdyyMainActivity.class).setup().get();
		// login_order becomes visible once the member centre has loaded for a signed-in user.
		AppRun.waitFor(() -> main.findViewById(R.id.login_order).getVisibility() == View.VISIBLE);
		return main;
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the confirm dialog's yes. */
	private static void yes() throws Exception {
		popup().getContentView().findViewById(R.id.dialog_yes).performClick();
		AppRun.waitFor(() -> true);
	}

	/** Taps the button of the row that shows the text. */
	private static void tapIn(ViewGroup list, String text, int button) throws Exception {
		// Lists load asynchronously, so the row is waited for. rowOf searches only attached child
		// views, so a row that is not laid out is not found.
		AppRun.waitFor(() -> rowOf(list, text) != null);
		rowOf(list, text).findViewById(button).performClick();
	}

	private static View rowOf(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (textOf(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static String textOf(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(textOf(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	/** Taps the address field, picks the user's address in the address list, and comes back. */
	private static void pickAddress(Activity from, View addressField) throws Exception {
		addressField.performClick();
		// Peeking leaves the start in place for AppRun.next to use, and the same intent is then
		// used to deliver the result.
		Intent request = shadowOf(from).peekNextStartedActivity();
		SelectAddressActivity select = AppRun.next(from, SelectAddressActivity.class);
		final ListView list = select.findViewById(R.id.addressListView);
		AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Each new user here has at most one saved address, so row 0 is that address.
		list.performItemClick(null, 0, 0);
		shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void pointsDetailFromProfileListsEntriesByKind() throws Exception {
		user(100);
		// This award record is what the detail screen shows as the 10-point lottery entry, beside
		// the 积分抽奖 spending entry.
		post("AddAwardRecord", new JSONObject().put("LuckDrawId", 1).put("LotterGiftId", "G4"));
		JdyyMainActivity main = profile();
		main.findViewById(R.id.btn1).performClick();
		final IntegralDetailActivity detail = AppRun.next(main, IntegralDetailActivity.class);
		AppRun.waitFor(() -> AppRun.visibleText(detail).contains("抽奖获得10积分"));
		assertTrue(AppRun.visibleText(detail).contains("积分抽奖"));

		// The income tab should list the prize entry without the spending entry. Pager pages are
		// separate child views, so each one is checked on its own.
		detail.findViewById(R.id.increase).performClick();
		final ViewGroup pager = detail.findViewById(R.id.viewPager);
		AppRun.showFor(detail, Duration.ofSeconds(1));
		AppRun.waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				String page = textOf(pager.getChildAt(i));
				if (page.contains("抽奖获得10积分") && !page.contains("积分抽奖")) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void lotteryDrawSpendsPointsAndShowsThePrize() throws Exception {
		final JSONObject user = user(20);
		IntegralLotteryActivity lottery = AppRun.banner("积分抽奖", IntegralLotteryActivity.class);
		final TextView points = lottery.findViewById(R.id.integral);
		// 20 points is exactly the cost of one draw.
		AppRun.waitFor(() -> points.getText().toString().equals("我的积分:20"));
		// a second tap and confirm before the server has answered draws nothing more
		for (int tap = 0; tap < 2; tap++) {
			lottery.findViewById(R.id.lottery5).performClick();
			popup().getContentView().findViewById(R.id.dialog_yes).performClick();
		}
		// The clock is moved on until the result dialog appears, since it shows only after a
		// delay.
		AppRun.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return ShadowDialog.getLatestDialog() instanceof MySuperDialog;
		});
		int left = user.getInt("points");
		// One draw costs 20 from 20, so 0 means no points back, while 10 or 50 means a points
		// prize; for example, 20 − 20 + 10 = 10.
		assertTrue(left == 0 || left == 10 || left == 50);
		assertEquals("我的积分:" + left, points.getText().toString());
		assertNotEquals("积分不足", toast());
		Dialog tip = ShadowDialog.getLatestDialog();
		String said = ((TextView) tip.findViewById(R.id.tip)).getText().toString();
		// 20 points a draw; a points prize gives some back, a gift or coupon none
		assertTrue(said, said.startsWith("恭喜您获得") || left == 0 && said.equals("谢谢参与"));
	}

	@Test
	public void awardCentreClaimsAPrizeToASavedAddress() throws Exception {
		user(100);
		post("AddAwardRecord", new JSONObject().put("LuckDrawId", 1).put("LotterGiftId", "G5"));
		addAddress();
		IntegralLotteryActivity lottery = AppRun.banner("积分抽奖", IntegralLotteryActivity.class);
		// The right menu opens a popup whose link leads to the award centre.
		lottery.findViewById(R.id.right_menu).performClick();
		popup().getContentView().findViewById(R.id.get_gift_page).performClick();
		final AwardCenterActivity centre = AppRun.next(lottery, AwardCenterActivity.class);
		tapIn(centre.findViewById(R.id.gift_list), "医用口罩一盒", R.id.get_btn);
		// The get button opens a popup with an address field. After an address is picked, the
		// popup shows that street.
		pickAddress(centre, popup().getContentView().findViewById(R.id.selectAddress));
		assertTrue(textOf(popup().getContentView()).contains("天河路1号"));
		yes();
		AppRun.waitFor(() -> AppRun.visibleText(centre).contains("你没有未领取的礼品"));
		assertEquals("领取成功，我们会尽快为您发货", toast());
		// The claim creates an exchange order whose recipient is the one of the chosen address.
		JSONArray orders = post("GetExchangeOrders", new JSONObject()).getJSONArray("data");
		assertEquals("张三", orders.getJSONObject(0).getString("Player"));
	}

	@Test
	public void pointsChannelOrdersAProductWithPoints() throws Exception {
		final JSONObject user = user(500);
		addAddress();
		final IntegralChannelActivity channel = AppRun.banner("积分兑换", IntegralChannelActivity.class);
		tapIn(channel.findViewById(R.id.product_grid), "电子血压计", R.id.btn_exchange);
		pickAddress(channel, popup().getContentView().findViewById(R.id.selectAddress));
		yes();
		// The blood pressure monitor costs 300 points here, since 500 drops to 200.
		AppRun.waitFor(() -> user.getInt("points") == 200);
		AppRun.waitFor(() -> "兑换成功，剩余积分 200".equals(toast()));
		channel.findViewById(R.id.tab_order).performClick();
		AppRun.waitFor(() -> AppRun.visibleText(channel).contains("电子血压计"));
		assertTrue(AppRun.visibleText(channel).contains("张三"));
	}

	@Test
	public void voteCountsTheChosenShowOnce() throws Exception {
		user(0);
		// The count is taken first so the check holds whatever votes other tests cast.
		int before = votes("3");
		VoteActivity vote = AppRun.banner("最受欢迎药店评选", VoteActivity.class);
		tapIn(vote.findViewById(R.id.list_vote), "小品《抓药》", R.id.tv_vt);
		yes();
		Intent request = shadowOf(vote).peekNextStartedActivity();
		final VoteResultActivity result = AppRun.next(vote, VoteResultActivity.class);
		AppRun.waitFor(() -> AppRun.visibleText(result).contains("小品《抓药》"));
		assertEquals(before + 1, votes("3"));

		// Returning to the vote screen with OK makes it reload and mark the chosen show as voted.
		shadowOf(vote).receiveResult(request, Activity.RESULT_OK, null);
		final ListView list = vote.findViewById(R.id.list_vote);
		AppRun.waitFor(() -> rowOf(list, "已投票") != null);
		assertTrue(textOf(rowOf(list, "已投票")).contains("小品《抓药》"));
	}

	/** The votes of a show, as the server counts them (a request without ShowId casts none). */
	private int votes(String showId) throws Exception {
		JSONArray shows = post("ShowVote", new JSONObject()).getJSONArray("data");
		for (int i = 0; i < shows.length(); i++) {
			if (shows.getJSONObject(i).getString("ShowId").equals(showId)) {
				return shows.getJSONObject(i).getInt("cou");
			}
		}
		// A missing show fails the test instead of returning a count.
		throw new AssertionError("no show " + showId);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void annualQuizAnsweredRightListsTheUserAmongTheWinners() throws Exception {
		// Reflection replaces the server's FirstOpenPage handler with one that waits 1.5 s and
		// moves StartTime one day ahead. The finally block restores it, so the second quiz run
		// gets the normal handler.
		JSONObject user = user(0);
		// a quiz still to come counts down from the server's start time, however late its answer comes
		Field field = ShopServer.class.getDeclaredField("apis");
		field.setAccessible(true);
		Map<String, ShopServer.Api> apis = (Map<String, ShopServer.Api>) field.get(AppRun.server);
		ShopServer.Api given = apis.get("FirstOpenPage");
		apis.put("FirstOpenPage", (request, form) -> {
			Thread.sleep(1500);
			JSONObject reply = (JSONObject) given.answer(request, form);
			reply.getJSONObject("prize").put("StartTime",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L)));
			return reply;
		});
		try {
			final AnnualFirstActivity later = AppRun.banner("年度健康知识答题", AnnualFirstActivity.class);
			final TextView countdown = later.findViewById(R.id.tv_null_time);
			// One day minus at most a few seconds floors to 0 days, 23 hours and 59 minutes. While
			// the quiz has not started, its entry stays hidden.
			AppRun.waitFor(() -> countdown.getText().toString().startsWith("距离开始还有：0天23小时59分钟"));
			assertEquals(View.GONE, later.findViewById(R.id.ll_first).getVisibility());
		} finally {
			apis.put("FirstOpenPage", given);
		}

		final AnnualFirstActivity first = AppRun.banner("年度健康知识答题", AnnualFirstActivity.class);
		AppRun.waitFor(() -> first.findViewById(R.id.ll_first).getVisibility() == View.VISIBLE);
		first.findViewById(R.id.ll_first).performClick();
		final AnnualActivity quiz = AppRun.next(first, AnnualActivity.class);
		final TextView question = quiz.findViewById(R.id.title);
		AppRun.waitFor(() -> question.getText().toString().equals("感冒发热时首先应该怎么做？"));
		// The second option is wrong for the first question and gives a toast. Then One, Two, One
		// answer the questions correctly, each followed by 1 s of clock so the next question
		// appears.
		quiz.findViewById(R.id.relTwo).performClick();
		assertEquals("答错了哦！", toast());
		for (int right : new int[] { R.id.relOne, R.id.relTwo, R.id.relOne }) {
			quiz.findViewById(right).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// The commit row appears only after the last question is answered.
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.ll_isCommit).getVisibility());
		quiz.findViewById(R.id.tv_commit).performClick();
		final AnnualResultActivity result = AppRun.next(quiz, AnnualResultActivity.class);
		final XListView winners = result.findViewById(R.id.annul_listview);
		AppRun.waitFor(() -> winners.getAdapter() != null);
		// Reloads the winners so the list includes the answer just submitted.
		result.onRefresh(0);
		String mobile = user.getString("mobile");
		// The mask keeps the first three and last four digits, for example 13900000042 becomes
		// 139****0042.
		String masked = mobile.substring(0, 3) + "****" + mobile.substring(7);
		AppRun.waitFor(() -> AppRun.visibleText(result).contains(masked));
	}

	@Test
	public void messagesShowTheUnreadMarkOpenAndEmpty() throws Exception {
		user(0);
		final JdyyMainActivity main = profile();
		// The profile badge shows two unread messages.
		assertEquals("2", ((TextView) main.findViewById(R.id.discover)).getText().toString());
		main.findViewById(R.id.msg_list).performClick();
		Intent request = shadowOf(main).peekNextStartedActivity();
		final InnerInfoActivity messages = AppRun.next(main, InnerInfoActivity.class);
		final XListView list = messages.findViewById(R.id.inner_info_list);
		AppRun.waitFor(() -> AppRun.visibleText(messages).contains("积分抽奖上线"));
		list.performItemClick(null, 1, 0);
		final InnerInfoDetailActivity detail = AppRun.next(messages, InnerInfoDetailActivity.class);
		AppRun.waitFor(() -> AppRun.visibleText(detail).contains("每次抽奖消耗20积分"));

		// After confirmation, the empty button removes the messages, so the welcome one
		// disappears.
		messages.findViewById(R.id.empty).performClick();
		yes();
		AppRun.waitFor(() -> !AppRun.visibleText(messages).contains("欢迎加入"));
		messages.findViewById(R.id.top_view_back).performClick();
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
		// Returning OK from the messages screen makes the profile hide the unread badge.
		AppRun.waitFor(() -> main.findViewById(R.id.discover).getVisibility() == View.GONE);
	}

	@Test
	public void lotteryRefusesADrawWithoutEnoughPoints() throws Exception {
		final JSONObject user = user(10);
		IntegralLotteryActivity lottery = AppRun.banner("积分抽奖", IntegralLotteryActivity.class);
		final TextView points = lottery.findViewById(R.id.integral);
		AppRun.waitFor(() -> points.getText().toString().equals("我的积分:10"));
		// 10 points is below the 20 a draw costs, and the refusal toast is checked right away
		// without waiting for any reply.
		lottery.findViewById(R.id.lottery5).performClick();
		yes();
		assertEquals("不好意思，您的积分不够", toast());

		// points spent elsewhere after the screen loaded: the server refuses the draw
		user.put("points", 30);
		IntegralLotteryActivity again = AppRun.banner("积分抽奖", IntegralLotteryActivity.class);
		final TextView shown = again.findViewById(R.id.integral);
		AppRun.waitFor(() -> shown.getText().toString().equals("我的积分:30"));
		// The balance is lowered on the server after the screen has shown 30. The app's own check
		// passes, the server refuses, and both the balance and the displayed value stay as they
		// were.
		user.put("points", 10);
		again.findViewById(R.id.lottery5).performClick();
		yes();
		AppRun.waitFor(() -> "积分不足".equals(toast()));
		assertEquals(10, user.getInt("points"));
		assertEquals("我的积分:30", shown.getText().toString());
	}

	@Test
	public void pointsChannelRefusesWithoutPointsOrAddress() throws Exception {
		final JSONObject user = user(50);
		IntegralChannelActivity channel = AppRun.banner("积分兑换", IntegralChannelActivity.class);
		channel.findViewById(R.id.tab_coupon).performClick();
		tapIn(channel.findViewById(R.id.coupon_list), "5元优惠券", R.id.bonus_exchange);
		// With 50 points the server refuses this coupon, and the balance is unchanged.
		yes();
		AppRun.waitFor(() -> "积分不足".equals(toast()));
		assertEquals(50, user.getInt("points"));

		channel.findViewById(R.id.tab_product).performClick();
		// Exchanging a product with no address chosen is refused with a toast, and no points are
		// spent.
		tapIn(channel.findViewById(R.id.product_grid), "医用口罩", R.id.btn_exchange);
		yes();
		assertEquals("请选择收货地址!", toast());
		assertEquals(50, user.getInt("points"));
	}
}
