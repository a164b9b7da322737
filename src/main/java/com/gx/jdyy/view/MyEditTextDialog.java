/*
 * Inflates one layout in the constructor and keeps its title, text field and two buttons; the
 * setters only pass text and listeners to those views. No button closes the dialog by itself, so a
 * listener must call dismiss for it to close.
 */
package com.gx.jdyy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gx.jdyy.R;

/**
 * A dialog with a title, one text field and the buttons 确定 and 取消 (layout
 * my_edittext_dialog). The button listeners decide whether it closes.
 */
public class MyEditTextDialog extends Dialog {
	private TextView titleTextView;
	private EditText editText;
	private Button yesButton;
	private Button cancelButton;

	public MyEditTextDialog(Context context) {
		super(context, R.style.my_edittext_dialog);
		// Inflated with a null parent, so the root's layout params are ignored; setContentView
		// then makes it the window's whole content.
		View view = LayoutInflater.from(context).inflate(R.layout.my_edittext_dialog, null);
		titleTextView = (TextView) view.findViewById(R.id.dialog_title);
		editText = (EditText) view.findViewById(R.id.dialog_edittext);
		yesButton = (Button) view.findViewById(R.id.yesbtn);
		cancelButton = (Button) view.findViewById(R.id.cancelbtn);
		setContentView(view);
	}

	/**
	 * A String overload that sets the custom title view, not the window title; calls with a String
	 * argument pick it over Dialog.setTitle.
	 */
	public void setTitle(String title) {
		titleTextView.setText(title);
	}

	public EditText getEditText() {
		return editText;
	}

	/** The text typed so far. */
	public String getContent() {
		return editText.getText().toString();
	}

	public void setOnYesListener(View.OnClickListener listener) {
		yesButton.setOnClickListener(listener);
	}

	/** The 取消 button's click listener. */
	public void setOnCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}
}
