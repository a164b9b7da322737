/*
 * Provides a dialog built from one inflated layout, with a title, a content area the caller fills,
 * and Yes and Cancel buttons. The inherited setContentView overloads are emptied, so callers add
 * their views with SetContentView, which puts them inside the content container. Outside touches
 * and Back do not close the dialog, so it closes only through code such as a button listener.
 */
package com.gx.jdyy.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;

public class MySuperDialog extends Dialog {
	private TextView titleTextView;
	private LinearLayout viewContentView;
	private Button yesButton;
	private Button cancelButton;
	private LinearLayout buttonGroupLayout;

	public MySuperDialog(Context context) {
		super(context, R.style.my_edittext_dialog);
		setCustomDialog();
	}

	private void setCustomDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.my_super_dialog, null);
		titleTextView = (TextView) mView.findViewById(R.id.dialog_title);
		viewContentView = (LinearLayout) mView.findViewById(R.id.view_content);
		yesButton = (Button) mView.findViewById(R.id.yesbtn);
		cancelButton = (Button) mView.findViewById(R.id.cancelbtn);
		buttonGroupLayout = (LinearLayout) mView.findViewById(R.id.button_group);

		setCanceledOnTouchOutside(false);
		// Swallow the back key so the dialog can only be closed by its buttons
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}else{
					return false;
				}
			}
		});
		// The super call is needed because this class's own setContentView overloads do nothing.
		super.setContentView(mView);
	}

	/**
	 * Does nothing, so the inflated frame stays in place; content goes in through SetContentView
	 * instead.
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
	}

	public void setTitle(String title) {
		titleTextView.setText(title);
	}

	@Override
	public void setContentView(View view) {
	}

	/**
	 * Appends to the content container, so each call adds one more view after the previous ones
	 * rather than replacing them.
	 */
	public void SetContentView(View view) {
		viewContentView.addView(view);
	}

	public void setYesButtonEnable(boolean b) {
		if (b) {
			yesButton.setVisibility(View.VISIBLE);
		} else {
			yesButton.setVisibility(View.GONE);
		}
	}

	public void setCancelButtonEnable(boolean b) {
		if (b) {
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows or hides the whole button row at once, independent of the single-button setters.
	 */
	public void setNeedButtonEnable(boolean b) {
		if (b) {
			buttonGroupLayout.setVisibility(View.VISIBLE);
		} else {
			buttonGroupLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
	}

	public void setOnYesListener(android.view.View.OnClickListener listener) {
		yesButton.setOnClickListener(listener);
	}

	/**
	 * Sets the Cancel button's click listener, not the dialog's cancel callback. Nothing dismisses
	 * the dialog unless this listener does.
	 */
	public void setOnCancelListener(android.view.View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}
	
	public void setYesText(String str) {
		yesButton.setText(str);
	}
	
	public void setCancelText(String str) {
		cancelButton.setText(str);
	}

}
