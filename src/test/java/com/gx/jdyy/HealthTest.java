package com.gx.jdyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gx.jdyy.activity.AppointmentActivity;
import com.gx.jdyy.activity.ArticleDetailActivity;
import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.activity.LoginActivity;
import com.gx.jdyy.activity.PrescriptionDrugsActivity;
import com.gx.jdyy.activity.RSSActivity;
import com.gx.jdyy.activity.RSSListActivity;
import com.gx.jdyy.activity.RemindActivity;
import com.gx.jdyy.activity.RemindAddActivity;
import com.gx.jdyy.activity.RemindDrugActivity;
import com.gx.jdyy.activity.ScanListActivity;
import com.gx.jdyy.activity.StandingKitActivity;
import com.gx.jdyy.activity.StandingKitAddActivity;
import com.gx.jdyy.activity.StandingKitDetailsActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.HealthApis;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HealthTest {

	@Before
	public void server() throws Exception {
		AppRun.startServer();
		AppRun.signIn();
	}

	/** The main screen on its profile tab. */
	private static JdyyMainActivity profile() {
		// idle runs the tab switch's pending main-thread work, so the profile tab's buttons can be
		// clicked at once.
		JdyyMainActivity main = Robolectric.buildActivity(JdyyMainActivity.class).setup().get();
		main.findViewById(R.id.tab_five).performClick();
		idle();
		return main;
	}

	private static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Taps a link of the screen and starts the screen it opens. */
	private static <T extends Activity> T open(Activity from, int link, Class<T> type) {
		return open(from.getWindow().getDecorView(), link, from, type);
	}

	private static <T extends Activity> T open(View in, int link, Activity from, Class<T> type) {
		// Looks the link up under any view, so a link inside a list row can be tapped while the
		// screen still records the started activity.
		in.findViewById(link).performClick();
		return AppRun.next(from, type);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Sets the text only, without moving the focus as AddressTest's type does.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static JSONObject last(List<JSONObject> list) {
		// The entry the server stored last; an empty list throws.
		return list.get(list.size() - 1);
	}

	@Test
	public void reminderAddedFromTheProfileTabRingsAtItsTime() throws Exception {
		final RemindActivity list = open(profile(), R.id.btn5, RemindActivity.class);
		final RemindAddActivity add = open(list, R.id.remind_add, RemindAddActivity.class);
		type(add, R.id.medication_mate, "阿莫西林");
		type(add, R.id.dose, "2");
		// add_time opens a time popup; hour 8 and minute 30 are expected to show and be saved as
		// 08:30.
		add.findViewById(R.id.add_time).performClick();
		View picker = popup().getContentView();
		((NumberPicker) picker.findViewById(R.id.hour)).setValue(8);
		((NumberPicker) picker.findViewById(R.id.min)).setValue(30);
		picker.findViewById(R.id.ok).performClick();
		// a chosen period stays when its picker is opened again and cancelled
		add.findViewById(R.id.tv_cycle).performClick();
		picker = popup().getContentView();
		((NumberPicker) picker.findViewById(R.id.wheel)).setValue(1);
		picker.findViewById(R.id.ok).performClick();
		add.findViewById(R.id.tv_cycle).performClick();
		popup().getContentView().findViewById(R.id.cancel).performClick();
		add.findViewById(R.id.btn_save).performClick();
		AppRun.waitFor(() -> add.isFinishing());
		assertEquals("设置成功，服药提醒已默认开启。", ShadowToast.getTextOfLatestToast());
		// The add screen's RESULT_OK is handed back by hand so the list reloads and shows the new
		// reminder.
		shadowOf(list).receiveResult(new Intent(list, RemindAddActivity.class), Activity.RESULT_OK, null);
		idle();
		String shown = AppRun.visibleText(list);
		assertTrue(shown, shown.contains("阿莫西林") && shown.contains("08:30") && !shown.contains("还没有"));
		assertEquals("08:30", last(HealthApis.reminds.get("13800000000")).optString("times"));
		assertEquals("每周", last(HealthApis.reminds.get("13800000000")).optString("period"));

		AlarmManager alarms = (AlarmManager) list.getSystemService(Context.ALARM_SERVICE);
		// Saving scheduled an alarm. Its PendingIntent must be immutable, and sending it must
		// start RemindDrugActivity from the application.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertNotNull(alarm);
		assertTrue(shadowOf(alarm.operation).isImmutable());
		alarm.operation.send();
		idle();
		Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RemindDrugActivity.class.getName(), ring.getComponent().getClassName());
		RemindDrugActivity drug = Robolectric.buildActivity(RemindDrugActivity.class, ring).setup().get();
		// The ringing screen's message combines the medicine, the period and the dose, and the
		// device must be vibrating.
		assertTrue(AppRun.visibleText(drug).contains("阿莫西林每周吃一次，每次2片"));
		assertTrue(shadowOf((Vibrator) drug.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	/** Hands the result of a finished screen back to the screen that started it for one. */
	private static void returnTo(Activity caller, Activity done) {
		// Each call consumes one recorded startActivityForResult of the caller and delivers the
		// finished screen's code and data with that request's intent.
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	@Test
	public void medicineChestAddedFromTheProfileTabListsAndDropsItsMedicines() throws Exception {
		// nanoTime modulo 1000 gives a suffix from 0 to 999, so reruns against the same server
		// usually add a new name.
		final String name = "外婆" + System.nanoTime() % 1000;
		final StandingKitActivity chests = open(profile(), R.id.btn6, StandingKitActivity.class);
		final StandingKitAddActivity add = open(chests, R.id.bonus_add, StandingKitAddActivity.class);
		type(add, R.id.name, name);
		type(add, R.id.age, "80");
		add.findViewById(R.id.member_save).performClick();
		AppRun.waitFor(() -> add.isFinishing());
		returnTo(chests, add);
		AppRun.waitFor(() -> AppRun.visibleText(chests).contains(name));
		JSONObject kit = last(HealthApis.kits.get("13800000000"));
		assertEquals("80", kit.getString("Age"));
		// A medicine entry is put straight into the server's stored chest, so the details screen
		// has something to delete.
		kit.getJSONArray("details").put(new JSONObject().put("StandKitDetailID", "D-" + name).put("ProductID", "P001"));

		ListView list = (ListView) chests.findViewById(R.id.standing_kit_list);
		// getCount() - 2 clicks the next-to-last row, where the test expects the new chest to be.
		list.performItemClick(null, list.getCount() - 2, 0);
		final StandingKitDetailsActivity details = AppRun.next(chests, StandingKitDetailsActivity.class);
		AppRun.waitFor(() -> AppRun.visibleText(details).contains("感冒灵颗粒"));
		assertTrue(AppRun.visibleText(details).contains(name + "的药箱"));
		// allLayout selects every medicine, then deleteLayout removes them, and the server's
		// details array must end up empty.
		details.findViewById(R.id.allLayout).performClick();
		details.findViewById(R.id.deleteLayout).performClick();
		AppRun.waitFor(() -> AppRun.visibleText(details).contains("您还没有药品"));
		assertEquals(0, kit.getJSONArray("details").length());

		details.findViewById(R.id.input).performClick();
		// The input dialog takes a barcode typed by hand, and confirming it opens the scan
		// results.
		Dialog code = ShadowDialog.getLatestDialog();
		((EditText) code.findViewById(R.id.dialog_edittext)).setText("6901234567908");
		code.findViewById(R.id.yesbtn).performClick();
		final ScanListActivity found = AppRun.next(details, ScanListActivity.class);
		AppRun.waitFor(() -> AppRun.visibleText(found).contains("布洛芬缓释胶囊"));
	}

	/** The row of a list on the screen whose view of that id shows the text. */
	private static View row(Activity screen, int list, int id, String text) {
		// Only the list's laid-out children are searched, so the result is null until a row
		// showing the text has been created.
		ViewGroup rows = (ViewGroup) screen.findViewById(list);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View cell = rows.getChildAt(i).findViewById(id);
			if (cell instanceof TextView && text.equals(((TextView) cell).getText().toString())) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void articleSubscriptionsFromTheProfileTabLeadToTheArticles() throws Exception {
		final RSSActivity rss = open(profile(), R.id.btn_x, RSSActivity.class);
		AppRun.waitFor(() -> row(rss, R.id.rssListView, R.id.title, "营养保健") != null);
		// The state before the tap is recorded so the wait works both ways: tapping flips the
		// subscription, whichever state it was in.
		final boolean subscribed = HealthApis.subscriptions.containsKey("13800000000")
				&& HealthApis.subscriptions.get("13800000000").containsKey("T2");
		row(rss, R.id.rssListView, R.id.title, "营养保健").findViewById(R.id.select).performClick();
		AppRun.waitFor(() -> HealthApis.subscriptions.get("13800000000").containsKey("T2") != subscribed);

		// Tapping the title inside the row opens that topic's articles, with the subscriptions
		// screen as the starter.
		final RSSListActivity articles = open(row(rss, R.id.rssListView, R.id.title, "营养保健"), R.id.title, rss, RSSListActivity.class);
		AppRun.waitFor(() -> row(articles, R.id.articleListView, R.id.title, "维生素C，每天该补多少？") != null);
		ListView list = (ListView) articles.findViewById(R.id.articleListView);
		// Position 1 is clicked, and the article screen must show the title awaited above.
		list.performItemClick(null, 1, 0);
		final ArticleDetailActivity article = AppRun.next(articles, ArticleDetailActivity.class);
		AppRun.waitFor(() -> AppRun.visibleText(article).contains("维生素C，每天该补多少？"));
		assertTrue(AppRun.visibleText(article).contains("王药师"));
	}

	@Test
	public void appointmentBannerOpensTheBookingPageForTheUser() throws Exception {
		AppointmentActivity appointment = banner("预约挂号", AppointmentActivity.class);
		assertTrue(AppRun.visibleText(appointment).contains("预约挂号"));
		String page = shadowOf((WebView) appointment.findViewById(R.id.webView1)).getLastLoadedUrl();
		// The WebView's last loaded URL must end with the signed-in uid as phoneNumber.
		assertTrue(page, page.startsWith("https://web.quyiyuan.com/h5/") && page.endsWith("phoneNumber=13800000000"));
	}

	@Test
	public void reminderFormChecksAndSwitchingOffCancelsTheAlarm() throws Exception {
		final String mate = "维生素" + System.nanoTime() % 1000;
		// Seeded with status 1 straight into the server's map. Switching it off must set this same
		// JSONObject's status to 0 and remove one scheduled alarm.
		final JSONObject remind = new JSONObject().put("medicationRemindID", "R-" + mate).put("medicationMate", mate)
				.put("dose", "1").put("unit", "片").put("period", "每天").put("status", "1").put("times", "07:00");
		HealthApis.reminds.computeIfAbsent("13800000000", uid -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(remind);
		final RemindActivity list = open(profile(), R.id.btn5, RemindActivity.class);
		AppRun.waitFor(() -> row(list, R.id.remind_list, R.id.mate, mate) != null);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) list.getSystemService(Context.ALARM_SERVICE));
		int scheduled = alarms.getScheduledAlarms().size();
		row(list, R.id.remind_list, R.id.mate, mate).findViewById(R.id.status).performClick();
		AppRun.waitFor(() -> "0".equals(remind.getString("status")));
		assertEquals(scheduled - 1, alarms.getScheduledAlarms().size());

		RemindAddActivity add = open(list, R.id.remind_add, RemindAddActivity.class);
		// An empty form is refused for its missing medicine first; with a medicine but no time,
		// the second message appears.
		add.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入服药事项", ShadowToast.getTextOfLatestToast());
		type(add, R.id.medication_mate, "钙片");
		add.findViewById(R.id.btn_save).performClick();
		assertEquals("请增加提醒时间", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusalsAreShown() throws Exception {
		final String name = "舅舅" + System.nanoTime() % 1000;
		final StandingKitActivity chests = open(profile(), R.id.btn6, StandingKitActivity.class);
		// The same name is saved twice, first accepted and then refused as a duplicate, and each
		// round waits for its own toast.
		for (String expected : new String[] { "新增成员成功！", "已有" + name + "的药箱" }) {
			StandingKitAddActivity add = open(chests, R.id.bonus_add, StandingKitAddActivity.class);
			type(add, R.id.name, name);
			Thread.sleep(1100); // the save button drops a tap within a second of the last
			add.findViewById(R.id.member_save).performClick();
			AppRun.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		}

		// Clearing userInfo signs the user out in the app. The prescription screen's submit must
		// then lead to LoginActivity, which open asserts.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
		PrescriptionDrugsActivity prescription = banner("上传处方 购处方药", PrescriptionDrugsActivity.class);
		open(prescription, R.id.submit, LoginActivity.class);
	}

	/** The main screen's home tab, with the banner of that title tapped and its screen started. */
	private static <T extends Activity> T banner(String title, Class<T> type) throws Exception {
		JdyyMainActivity main = Robolectric.buildActivity(JdyyMainActivity.class).setup().get();
		// Unlike AppRun.banner, this reads home_banner once before waiting, so the view must exist
		// right after setup.
		final ViewGroup banners = (ViewGroup) main.findViewById(R.id.home_banner);
		AppRun.waitFor(() -> banners.getChildCount() > 0);
		for (int i = 0; i < banners.getChildCount(); i++) {
			View cell = banners.getChildAt(i);
			if (title.equals(((TextView) cell.findViewById(R.id.banner_title)).getText().toString())) {
				cell.performClick();
			}
		}
		return AppRun.next(main, type);
	}

	/**
	 * Robolectric's legacy graphics cannot show a picture file in an ImageView (SDK 35), so this
	 * test runs with native graphics, in a sandbox of its own: the server's state lives in the
	 * other sandbox's classes (the legacy tests of this class run first and start it), so only
	 * what the user sees is checked.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void uploadsAPrescriptionPictureFromTheGallery() throws Exception {
		final PrescriptionDrugsActivity screen = banner("上传处方 购处方药", PrescriptionDrugsActivity.class);
		screen.findViewById(R.id.native_photo).performClick();
		// The gallery pick is answered by hand with a 200x300 blue PNG written to the cache and
		// returned as a file Uri.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(screen.getCacheDir(), "prescription.png");
		Bitmap picture = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Registers Pictures under the MediaStore authority, so the screen's picture-store calls
		// reach it.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		AppRun.waitFor(() -> screen.findViewById(R.id.submit).isEnabled());
		((TextView) screen.findViewById(R.id.remark)).setText("每日三次");
		screen.findViewById(R.id.submit).performClick();
		AppRun.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful upload the form resets: the remark is empty, the image is hidden and
		// submit is off.
		assertEquals("", ((TextView) screen.findViewById(R.id.remark)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.image).getVisibility());
		assertFalse(screen.findViewById(R.id.submit).isEnabled());
	}

	/** The device's picture store, which Robolectric lacks: each picture a file in the cache. */
	public static class Pictures extends ContentProvider {
		private File file(Uri uri) {
			// Maps a Uri ending in a numeric id to a cache file; parseId throws on a Uri without
			// one.
			return new File(getContext().getCacheDir(), "picture" + ContentUris.parseId(uri) + ".jpg");
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Each insert gets a nanoTime id and registers a stream to its cache file on the
			// shadow resolver, so openOutputStream on the returned Uri writes into that file.
			final Uri picture = ContentUris.withAppendedId(uri, System.nanoTime());
			shadowOf(getContext().getContentResolver()).registerOutputStream(picture, stream(file(picture)));
			return picture;
		}

		private static FileOutputStream stream(File file) {
			try {
				return new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// Answers any query with a single row holding the file's path in the DATA column,
			// whatever columns are asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.ImageColumns.DATA });
			cursor.addRow(new Object[] { file(uri).getPath() });
			return cursor;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 1;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			// Reports one row only when the file existed and was deleted.
			return file(uri).delete() ? 1 : 0;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}
}
