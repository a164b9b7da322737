package com.gx.jdyy.external.wheel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.gx.jdyy.R;

/**
 * One wheel of texts: the NumberPicker of the given view (its view "wheel", else the first
 * NumberPicker in it). Fill it with initTextPicker, let the user turn it, read the index of the
 * chosen text with getCurrentItem.
 */
public class TextWheelMain {
	private final View view;
	private final Activity activity;
	private NumberPicker wheel;
	private int visibleItems = 3;
	private boolean cyclic = false;

	public TextWheelMain(View view, Activity activity) {
		this.view = view;
		this.activity = activity;
	}

	public View getView() {
		return view;
	}

	/** How many rows the wheel shows (a NumberPicker draws at least three). */
	public void setVisibleItems(int visibleItems) {
		this.visibleItems = visibleItems;
	}

	/** Whether turning past the last text comes back to the first. */
	public void setIsCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		if (wheel != null) {
			wheel.setWrapSelectorWheel(cyclic);
		}
	}

	/** Fills the wheel with the texts and selects the first. */
	public void initTextPicker(String[] texts) {
		wheel = findWheel(view);
		if (texts == null || texts.length == 0) {
			texts = new String[] { "" };
		}
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(texts.length - 1);
		wheel.setDisplayedValues(texts);
		wheel.setValue(0);
		wheel.setWrapSelectorWheel(cyclic);
		int rowHeight = (int) (36 * activity.getResources().getDisplayMetrics().density);
		ViewGroup.LayoutParams lp = wheel.getLayoutParams();
		if (lp != null) {
			lp.height = rowHeight * Math.max(3, visibleItems);
			wheel.setLayoutParams(lp);
		}
	}

	public void setCurrentItem(int index) {
		wheel.setValue(Math.max(wheel.getMinValue(), Math.min(wheel.getMaxValue(), index)));
	}

	/** The index of the chosen text. */
	public int getCurrentItem() {
		return wheel.getValue();
	}

	private static NumberPicker findWheel(View view) {
		View wheel = view.findViewById(R.id.wheel);
		if (wheel instanceof NumberPicker) {
			return (NumberPicker) wheel;
		}
		NumberPicker found = firstPicker(view);
		if (found == null) {
			throw new IllegalStateException("no NumberPicker in the wheel's layout");
		}
		return found;
	}

	private static NumberPicker firstPicker(View view) {
		if (view instanceof NumberPicker) {
			return (NumberPicker) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				NumberPicker p = firstPicker(group.getChildAt(i));
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}
}
