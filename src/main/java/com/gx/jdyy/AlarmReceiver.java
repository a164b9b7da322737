package com.gx.jdyy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gx.jdyy.activity.RemindDrugActivity;
import com.gx.jdyy.external.Model;
import com.gx.jdyy.protocol.Remind;
import com.gx.jdyy.protocol.RemindTime;

import java.util.Calendar;

/**
 * Receives the alarm of one time of a medication reminder and opens the reminder screen with the
 * reminder's text. Each time is its own alarm; its request code is the time's SQLite id, the
 * code RemindActivity cancels them by.
 */
public class AlarmReceiver extends BroadcastReceiver {

	/** Extras of the alarm's intent: the SQLite ids of the reminder and of its time. */
	public static final String REMIND_ID = "remindId";
	public static final String TIME_ID = "timeId";

	@Override
	public void onReceive(Context context, Intent intent) {
		long remindId = intent.getLongExtra(REMIND_ID, -1);
		long timeId = intent.getLongExtra(TIME_ID, -1);
		Remind remind = Model.load(Remind.class, remindId);
		RemindTime time = Model.load(RemindTime.class, timeId);
		// An alarm left over from a reminder or time that was deleted, changed or switched off
		// opens nothing.
		if (remind == null || time == null || !"1".equals(remind.status)
				|| !String.valueOf(remindId).equals(time.sqliteRemindId)) {
			return;
		}
		Intent it = new Intent(context, RemindDrugActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("mate", remind.medicationMate);
		it.putExtra("dose", remind.dose);
		it.putExtra("unit", remind.unit);
		it.putExtra("period", remind.period);
		it.putExtra("note", remind.note);
		context.startActivity(it);
	}

	/**
	 * Sets a repeating alarm for each time of a saved reminder ("HH:mm"), first at the next such
	 * time from now, then every day, week or month (30 days) as its period says. Setting it again
	 * replaces the alarm.
	 */
	public static void schedule(Context context, Remind remind) {
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long interval = AlarmManager.INTERVAL_DAY;
		if ("每周".equals(remind.period)) {
			interval = AlarmManager.INTERVAL_DAY * 7;
		} else if ("每月".equals(remind.period)) {
			interval = AlarmManager.INTERVAL_DAY * 30;
		}
		for (RemindTime rt : remind.remindTimes) {
			if (rt.getId() == null || rt.time == null || !rt.time.matches("\\d{1,2}:\\d{2}")) {
				continue;
			}
			String[] hm = rt.time.split(":");
			Calendar at = Calendar.getInstance();
			at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
			at.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
			at.set(Calendar.SECOND, 0);
			at.set(Calendar.MILLISECOND, 0);
			if (at.getTimeInMillis() <= System.currentTimeMillis()) {
				at.add(Calendar.DAY_OF_MONTH, 1);
			}
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.putExtra(REMIND_ID, remind.getId());
			intent.putExtra(TIME_ID, rt.getId());
			PendingIntent pi = PendingIntent.getBroadcast(context, requestCode(rt),
					intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			alarm.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), interval, pi);
		}
	}

	/** Cancels the alarms of every time of a saved reminder. */
	public static void cancel(Context context, Remind remind) {
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (RemindTime rt : remind.remindTimes) {
			if (rt.getId() == null) {
				continue;
			}
			PendingIntent pi = PendingIntent.getBroadcast(context, requestCode(rt),
					new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
			alarm.cancel(pi);
		}
	}

	private static int requestCode(RemindTime rt) {
		return rt.getId().intValue();
	}
}
