/*
 * Lists medication reminders and keeps their alarms in step with their on/off status. setReminds
 * runs from the constructor and from notifyDataSetChanged(List); it loads each saved reminder's
 * times and schedules the alarms of those switched on. A tap on a row's switch flips the status,
 * saves it, schedules or cancels through AlarmReceiver, and passes the new status to the
 * registered listener. Deleting is left entirely to delRemindLinstner, which receives the row
 * position.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.jdyy.AlarmReceiver;
import com.gx.jdyy.R;
import com.gx.jdyy.protocol.Remind;
import com.gx.jdyy.protocol.RemindTime;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the medication reminders (layout remind_item): front view with the medicine, times
 * and dose and an on/off switch, back view (shown by swiping) with the delete button.
 * Every reminder it is given that is switched on ("1") gets its alarms set; switching one off
 * cancels them.
 */
public class RemindAdapter extends BaseAdapter {
	private Context context;
	private List<Remind> reminds;
	private LayoutInflater inflater;
	private delRemindLinstner delRemindLinstner;
	private changeRemindStatusLinstner changeRemindStatusLinstner;

	public RemindAdapter(Context context, List<Remind> reminds) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		setReminds(reminds);
	}

	/** Shows another list of reminders (read again from SQLite). */
	public void notifyDataSetChanged(List<Remind> reminds) {
		// Swapping the list schedules the alarms of every reminder switched on again, not only the
		// changed ones.
		setReminds(reminds);
		notifyDataSetChanged();
	}

	/**
	 * Loads the times of each stored reminder, which the rows, the alarms and the delete need,
	 * and sets the alarms of those switched on.
	 */
	private void setReminds(List<Remind> reminds) {
		// A null list is treated as empty.
		this.reminds = reminds == null ? new ArrayList<Remind>() : reminds;
		for (Remind remind : this.reminds) {
			// Only a reminder with an id has its times loaded and alarms set. One without an id
			// gets an empty time list so that getView's loop has something to iterate.
			if (remind.getId() != null) {
				remind.getTimes();
				if ("1".equals(remind.status)) {
					AlarmReceiver.schedule(context, remind);
				}
			} else if (remind.remindTimes == null) {
				remind.remindTimes = new ArrayList<RemindTime>();
			}
		}
	}

	@Override
	public int getCount() {
		return reminds.size();
	}

	@Override
	public Object getItem(int position) {
		return reminds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.remind_item, parent, false);
			holder = new ViewHolder();
			holder.mate = (TextView) convertView.findViewById(R.id.mate);
			holder.times = (TextView) convertView.findViewById(R.id.times);
			holder.dose = (TextView) convertView.findViewById(R.id.dose);
			holder.status = (ImageView) convertView.findViewById(R.id.status);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Remind remind = reminds.get(position);
		holder.mate.setText(remind.medicationMate);
		StringBuilder times = new StringBuilder();
		// Times are joined with two spaces; for example, two times give "08:00  20:00".
		for (RemindTime rt : remind.remindTimes) {
			if (times.length() > 0) {
				times.append("  ");
			}
			times.append(rt.time);
		}
		holder.times.setText(times.toString());
		// The dose line is the period, then "每次", then the dose and its unit.
		holder.dose.setText(remind.period + "，每次" + remind.dose + remind.unit);
		holder.status.setImageResource("1".equals(remind.status) ? R.drawable.remind_on
				: R.drawable.remind_off);
		holder.status.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The switch flips at once: stored locally, alarms set or cancelled, and the
				// listener tells the server.
				String status = "1".equals(remind.status) ? "0" : "1";
				remind.status = status;
				// A reminder without an id changes only in memory and through the listener; no
				// alarm is set or cancelled.
				if (remind.getId() != null) {
					remind.save();
					if ("1".equals(status)) {
						AlarmReceiver.schedule(context, remind);
					} else {
						AlarmReceiver.cancel(context, remind);
					}
				}
				if (changeRemindStatusLinstner != null) {
					// The listener identifies the reminder by medicationRemindID, not by the local
					// id.
					changeRemindStatusLinstner.change(remind.medicationRemindID, status);
				}
				notifyDataSetChanged();
			}
		});
		holder.delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delRemindLinstner != null) {
					// The listener receives the position this row was last bound to.
					delRemindLinstner.delete(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * With no listener set, the delete button does nothing.
	 */
	public void setDelRemindLinstner(delRemindLinstner listener) {
		this.delRemindLinstner = listener;
	}

	/**
	 * With no listener set, a switch tap still changes the status locally and updates the alarms.
	 */
	public void setChangeRemindStatusLinstner(changeRemindStatusLinstner listener) {
		this.changeRemindStatusLinstner = listener;
	}

	/** 删除提醒 */
	public interface delRemindLinstner {
		void delete(Integer position);
	}

	/** 开启或关闭提醒，status "1" 为开启 */
	public interface changeRemindStatusLinstner {
		void change(String MedicationRemindID, String status);
	}

	private static class ViewHolder {
		TextView mate;
		TextView times;
		TextView dose;
		ImageView status;
		TextView delete;
	}
}
