package com.gx.jdyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.activity.RemindActivity;
import com.gx.jdyy.activity.RemindAddActivity;
import com.gx.jdyy.activity.RemindDrugActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import server.HealthApis;

@RunWith(RobolectricTestRunner.class)
public class HealthTest {

	@Before
	public void server() throws Exception {
		AppRun.startServer();
		AppRun.signIn();
	}

	/** The main screen on its profile tab. */
	private static JdyyMainActivity profile() {
		JdyyMainActivity main = Robolectric.buildActivity(JdyyMainActivity.class).setup().get();
		main.findViewById(R.id.tab_five).performClick();
		ShadowLooperIdle();
		return main;
	}

	private static void ShadowLooperIdle() {
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	/** Taps a link of the screen and starts the screen it opens. */
	private static <T extends Activity> T open(Activity from, int link, Class<T> type) {
		from.findViewById(link).performClick();
		return AppRun.next(from, type);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static JSONObject last(List<JSONObject> list) {
		return list.get(list.size() - 1);
	}

	@Test
	public void reminderAddedFromTheProfileTabRingsAtItsTime() throws Exception {
		final RemindActivity list = open(profile(), R.id.btn5, RemindActivity.class);
		final RemindAddActivity add = open(list, R.id.remind_add, RemindAddActivity.class);
		type(add, R.id.medication_mate, "阿莫西林");
		type(add, R.id.dose, "2");
		add.findViewById(R.id.add_time).performClick();
		View picker = popup().getContentView();
		((NumberPicker) picker.findViewById(R.id.hour)).setValue(8);
		((NumberPicker) picker.findViewById(R.id.min)).setValue(30);
		picker.findViewById(R.id.ok).performClick();
		add.findViewById(R.id.btn_save).performClick();
		AppRun.waitFor(() -> add.isFinishing());
		assertEquals("设置成功，服药提醒已默认开启。", ShadowToast.getTextOfLatestToast());
		shadowOf(list).receiveResult(new Intent(list, RemindAddActivity.class), Activity.RESULT_OK, null);
		ShadowLooperIdle();
		String shown = AppRun.visibleText(list);
		assertTrue(shown, shown.contains("阿莫西林") && shown.contains("08:30") && !shown.contains("还没有"));
		assertEquals("08:30", last(HealthApis.reminds.get("1")).optString("times"));

		AlarmManager alarms = (AlarmManager) list.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertNotNull(alarm);
		alarm.operation.send();
		ShadowLooperIdle();
		Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RemindDrugActivity.class.getName(), ring.getComponent().getClassName());
		RemindDrugActivity drug = Robolectric.buildActivity(RemindDrugActivity.class, ring).setup().get();
		assertTrue(AppRun.visibleText(drug).contains("阿莫西林每天吃一次，每次2片"));
		assertTrue(shadowOf((Vibrator) drug.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}
}
