/*
 * Builds a bottom sheet in code. builder() makes the dialog, an empty white panel for the choices
 * and a cancel row, so it must run before setCancelable, setCanceledOnTouchOutside or show.
 * addSheetItem only records a choice, and show() turns the recorded choices into rows. Each row
 * calls its listener with its 1-based position and then closes the dialog, while the cancel row
 * only closes it.
 */
package com.gx.jdyy.external.widget;

import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of choices shown at the bottom of the screen, with a cancel row under them. Tapping a
 * choice closes the sheet and calls its listener with the choice's number (from 1).
 */
public class ActionSheetDialog {

	/**
	 * Each color carries the hex string that show() hands to Color.parseColor for its row's text.
	 */
	public enum SheetItemColor {
		Blue("#037BFF"), Red("#FD4A2E");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		final String name;
		final SheetItemColor color;
		final OnSheetItemClickListener listener;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
			this.name = name;
			this.color = color;
			this.listener = listener;
		}
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout content;
	/**
	 * Choices in the order they were added; a choice's index plus one is the number its listener
	 * receives.
	 */
	private final List<SheetItem> items = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/**
	 * Converts density-independent pixels to whole pixels for this screen, dropping any fraction.
	 */
	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				context.getResources().getDisplayMetrics());
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// The minimum width is the full screen width, so the sheet spans the screen instead of
		// shrinking to fit its text.
		root.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		root.addView(content);

		TextView cancel = row("取消", Color.BLACK);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
		// The 8dp gap sets the cancel row apart from the choices above it.
		lp.topMargin = dp(8);
		root.addView(cancel, lp);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			// Pinned to the bottom edge; the transparent window background lets the gap between
			// the panel and the cancel row show through.
			window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		return this;
	}

	private TextView row(String text, int color) {
		TextView t = new TextView(context);
		t.setText(text);
		t.setTextSize(18);
		t.setTextColor(color);
		t.setGravity(Gravity.CENTER);
		t.setBackgroundColor(Color.WHITE);
		t.setClickable(true);
		return t;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * A null color falls back to Blue; a null listener is allowed, and its row then only closes
	 * the sheet.
	 */
	public ActionSheetDialog addSheetItem(String name, SheetItemColor color,
			OnSheetItemClickListener listener) {
		items.add(new SheetItem(name, color == null ? SheetItemColor.Blue : color, listener));
		return this;
	}

	public void show() {
		// Rows are rebuilt from items on every call, so a second show does not duplicate them, and
		// choices added after an earlier show appear.
		content.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			// Copied into a final local for the click handler; for the second choice i is 1, so
			// its listener gets 2.
			final int which = i + 1;
			final SheetItem item = items.get(i);
			TextView t = row(item.name, Color.parseColor(item.color.getName()));
			t.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.listener != null) {
						// The listener runs before the dismiss, while the dialog is still showing.
						item.listener.onClick(which);
					}
					dialog.dismiss();
				}
			});
			content.addView(t, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
		}
		dialog.show();
	}
}
