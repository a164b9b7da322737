/*
 * Builds a plain confirm dialog in code. builder() creates every view, all hidden, and the dialog
 * itself, so it must be called before any setter or show(). Each setter fills one part and makes
 * it visible. Both buttons go through bind(), which runs the caller's listener and then dismisses.
 * show() adds a default positive button when neither button was set, so the dialog always has a
 * button that closes it.
 */
package com.gx.jdyy.external.widget;

import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small confirm dialog: a title, a message (or a list of lines) and up to two buttons, the
 * positive one on the left and the negative one on the right. Each button runs its listener and
 * closes the dialog. Call builder() first; the setters return the dialog so they can be chained.
 */
public class AlertDialog {

	protected final Context context;
	protected Dialog dialog;
	protected LinearLayout layout;
	protected TextView txtTitle;
	protected TextView txtMsg;
	protected LinearLayout lineList;
	protected LinearLayout buttons;
	protected TextView btnPos;
	protected TextView btnNeg;
	/**
	 * Record whether each button was set; show() reads them to decide whether to add the default
	 * button.
	 */
	private boolean showPos = false;
	private boolean showNeg = false;

	public AlertDialog(Context context) {
		this.context = context;
	}

	protected int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				context.getResources().getDisplayMetrics());
	}

	public AlertDialog builder() {
		int pad = dp(12);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		// Keeps the dialog at least 280dp wide whatever its text.
		layout.setMinimumWidth(dp(280));

		txtTitle = new TextView(context);
		txtTitle.setGravity(Gravity.CENTER);
		txtTitle.setTextSize(18);
		txtTitle.setTextColor(Color.BLACK);
		txtTitle.setPadding(pad, pad, pad, 0);
		// Hidden until setTitle is called, so an unset title takes no space.
		txtTitle.setVisibility(View.GONE);
		layout.addView(txtTitle);

		txtMsg = new TextView(context);
		txtMsg.setGravity(Gravity.CENTER);
		txtMsg.setTextSize(16);
		txtMsg.setTextColor(Color.DKGRAY);
		txtMsg.setPadding(pad, pad, pad, pad);
		txtMsg.setVisibility(View.GONE);
		layout.addView(txtMsg);

		lineList = new LinearLayout(context);
		lineList.setOrientation(LinearLayout.VERTICAL);
		lineList.setPadding(pad, pad, pad, pad);
		lineList.setVisibility(View.GONE);
		layout.addView(lineList);

		buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		btnPos = makeButton();
		btnNeg = makeButton();
		// Width 0 with weight 1 lets the visible buttons share the row; a GONE button takes no
		// space, so a single button fills the whole row.
		buttons.addView(btnPos, new LinearLayout.LayoutParams(0, dp(44), 1));
		buttons.addView(btnNeg, new LinearLayout.LayoutParams(0, dp(44), 1));
		layout.addView(buttons);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		return this;
	}

	private TextView makeButton() {
		TextView b = new TextView(context);
		b.setGravity(Gravity.CENTER);
		b.setTextSize(16);
		b.setTextColor(Color.rgb(0x37, 0x7d, 0xe4));
		b.setClickable(true);
		b.setVisibility(View.GONE);
		return b;
	}

	public AlertDialog setTitle(String title) {
		// A null or empty title shows the default 提示 instead of an empty line.
		txtTitle.setText(title == null || title.length() == 0 ? "提示" : title);
		txtTitle.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		// A null message shows as empty text, but the message area still becomes visible with its
		// padding.
		txtMsg.setText(msg == null ? "" : msg);
		txtMsg.setVisibility(View.VISIBLE);
		return this;
	}

	/** Shows each text as a line of its own in place of a message. */
	public AlertDialog setView(List<String> lines) {
		// Clears the lines from an earlier call, so calling again replaces them rather than
		// appending; the message view is left as it is.
		lineList.removeAllViews();
		for (String line : lines) {
			TextView t = new TextView(context);
			t.setText(line);
			t.setTextSize(15);
			t.setTextColor(Color.DKGRAY);
			lineList.addView(t);
		}
		lineList.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final OnClickListener listener) {
		showPos = true;
		// A null or empty label falls back to 确定; the negative button does the same with 取消.
		bind(btnPos, text == null || text.length() == 0 ? "确定" : text, listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, final OnClickListener listener) {
		showNeg = true;
		bind(btnNeg, text == null || text.length() == 0 ? "取消" : text, listener);
		return this;
	}

	private void bind(TextView button, String text, final OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener is allowed; the button then only closes the dialog.
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
	}

	public void show() {
		// With no button set, a 确定 button that only dismisses is added. This also sets showPos, so
		// later calls do not add it again.
		if (!showPos && !showNeg) {
			setPositiveButton("确定", null);
		}
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
