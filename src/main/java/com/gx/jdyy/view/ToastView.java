/*
 * Holds one Toast made with LENGTH_SHORT in the constructor; the setters change it before show,
 * and show can be called again.
 */
package com.gx.jdyy.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short message shown over the screen.
 */
public class ToastView {
	private final Toast toast;

	public ToastView(Context context, String text) {
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}

	public void setDuration(int duration) {
		toast.setDuration(duration);
	}

	public void show() {
		toast.show();
	}
}
