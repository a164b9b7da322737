/*
 * Narrows the return type of AlertDialog's chainable setters to MyAlertDialog, so a chain keeps
 * this type; each override only calls the parent and returns this. setView and setCancelable are
 * not overridden and still return AlertDialog.
 */
package com.gx.jdyy.external.widget;

import android.content.Context;
import android.view.View.OnClickListener;

/**
 * The confirm dialog shown after an item goes into the cart ("go to cart" / "keep shopping"):
 * the same title, message and two buttons as {@link AlertDialog}; the setters return this type.
 */
public class MyAlertDialog extends AlertDialog {

	public MyAlertDialog(Context context) {
		super(context);
	}

	@Override
	public MyAlertDialog builder() {
		// The parent's return value is dropped in favour of this, which is the same object typed
		// as MyAlertDialog.
		super.builder();
		return this;
	}

	@Override
	public MyAlertDialog setTitle(String title) {
		super.setTitle(title);
		return this;
	}

	@Override
	public MyAlertDialog setMsg(String msg) {
		super.setMsg(msg);
		return this;
	}

	@Override
	public MyAlertDialog setPositiveButton(String text, OnClickListener listener) {
		super.setPositiveButton(text, listener);
		return this;
	}

	@Override
	public MyAlertDialog setNegativeButton(String text, OnClickListener listener) {
		super.setNegativeButton(text, listener);
		return this;
	}
}
