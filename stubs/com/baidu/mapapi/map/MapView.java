package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Stand-in for the Baidu map SDK's map view: a plain view with no tiles. It keeps the map state of
 * its BaiduMap, draws a grid and the centre's coordinates, and pans the centre when dragged.
 */
public class MapView extends View {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint grid = new Paint();
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastX, lastY;
	private boolean dragging;
	private boolean zoomControls = true;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		grid.setColor(Color.rgb(0xdd, 0xe3, 0xd6));
		text.setColor(Color.DKGRAY);
		text.setTextSize(12 * context.getResources().getDisplayMetrics().density);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Only stores the flag, which this view never reads or draws; the SDK's MapView shows or hides
	 * its zoom buttons.
	 */
	public void showZoomControls(boolean show) {
		zoomControls = show;
	}

	/**
	 * Empty here, as are onPause and onDestroy; the SDK's MapView resumes, pauses and releases its
	 * map rendering in them.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xf2, 0xef, 0xe9));
		int step = (int) (40 * getResources().getDisplayMetrics().density);
		for (int x = 0; x < getWidth(); x += step) {
			canvas.drawLine(x, 0, x, getHeight(), grid);
		}
		for (int y = 0; y < getHeight(); y += step) {
			canvas.drawLine(0, y, getWidth(), y, grid);
		}
		MapStatus s = map.getMapStatus();
		canvas.drawText(String.format(Locale.US, "%.5f, %.5f  z%.0f", s.target.latitude, s.target.longitude, s.zoom),
				8, getHeight() - 8, text);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		map.touched(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - lastX;
			float dy = event.getY() - lastY;
			if (!dragging && (dx != 0 || dy != 0)) {
				dragging = true;
				map.dragStarted();
			}
			if (dragging) {
				map.dragged(dx, dy);
			}
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				map.dragFinished();
			}
			return true;
		default:
			return true;
		}
	}
}
