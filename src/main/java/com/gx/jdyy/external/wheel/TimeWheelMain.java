package com.gx.jdyy.external.wheel;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.gx.jdyy.R;

import java.util.Locale;

/**
 * The hour and minute wheels of the layout "timepicker" (NumberPickers "hour" and "min"): set them
 * to a time, let the user turn them, read the chosen time as "HH:mm".
 */
public class TimeWheelMain {
	private final View view;
	private final Activity activity;
	private NumberPicker wv_hours;
	private NumberPicker wv_mins;
	private int visibleItems = 3;

	public TimeWheelMain(View view, Activity activity) {
		this.view = view;
		this.activity = activity;
	}

	public View getView() {
		return view;
	}

	/**
	 * How many rows the wheels show; the wheels get the height of that many rows (a NumberPicker
	 * draws at least three).
	 */
	public void setVisibleItems(int visibleItems) {
		this.visibleItems = visibleItems;
	}

	/** Fills the wheels, hours 0-23 and minutes 0-59 (both wrap around), at h:m. */
	public void initDateTimePicker(int h, int m) {
		NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				return String.format(Locale.US, "%02d", value);
			}
		};
		wv_hours = (NumberPicker) view.findViewById(R.id.hour);
		wv_hours.setMinValue(0);
		wv_hours.setMaxValue(23);
		wv_hours.setFormatter(twoDigits);
		wv_hours.setWrapSelectorWheel(true);
		wv_hours.setValue(h);

		wv_mins = (NumberPicker) view.findViewById(R.id.min);
		wv_mins.setMinValue(0);
		wv_mins.setMaxValue(59);
		wv_mins.setFormatter(twoDigits);
		wv_mins.setWrapSelectorWheel(true);
		wv_mins.setValue(m);

		int rowHeight = (int) (36 * activity.getResources().getDisplayMetrics().density);
		int height = rowHeight * Math.max(3, visibleItems);
		wv_hours.getLayoutParams().height = height;
		wv_mins.getLayoutParams().height = height;
	}

	/** The chosen time, e.g. "08:05". */
	public String getTime() {
		return String.format(Locale.US, "%02d:%02d", wv_hours.getValue(), wv_mins.getValue());
	}
}
