package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's map controller. It keeps the map state (centre and zoom) of
 * its MapView; a change (animateMapStatus, or the user dragging the view) tells the status
 * listener that it started and, on the main thread once the "animation" is over, that it finished.
 */
public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private static final float MAX_ZOOM = 21f;
	private static final float MIN_ZOOM = 3f;

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	/** Starts at the centre of the country, as the real map does before it is moved. */
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private OnMapTouchListener touchListener;
	private OnMapStatusChangeListener statusListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapType(int type) {
		mapType = type;
		view.invalidate();
	}

	public int getMapType() {
		return mapType;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	/** Moves the map; the listener hears the change finish on the main thread. */
	public void animateMapStatus(MapStatusUpdate update) {
		// The new status is set at once, so getMapStatus already returns it. The listener hears
		// one change and the finish on the next main-loop turn, unlike Baidu's map, which animates
		// over time and reports the steps between.
		final MapStatus next = update.applyTo(status);
		float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
		status = new MapStatus(next.target, zoom);
		view.invalidate();
		final MapStatus now = status;
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(now);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (statusListener != null) {
					statusListener.onMapStatusChange(now);
					statusListener.onMapStatusChangeFinish(now);
				}
			}
		});
	}

	/** Metres that one pixel of the view spans at the current zoom. */
	double metresPerPixel() {
		return Math.pow(2, 18 - status.zoom) / view.getResources().getDisplayMetrics().density;
	}

	void touched(MotionEvent event) {
		if (touchListener != null) {
			touchListener.onTouch(event);
		}
	}

	void dragStarted() {
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(status);
		}
	}

	/** Pans the centre against a drag of dx, dy pixels. */
	void dragged(float dx, float dy) {
		double m = metresPerPixel();
		double lat = status.target.latitude + dy * m / 111320.0;
		double lng = status.target.longitude - dx * m / (111320.0 * Math.cos(Math.toRadians(status.target.latitude)));
		status = new MapStatus(new LatLng(lat, lng), status.zoom);
		view.invalidate();
		if (statusListener != null) {
			statusListener.onMapStatusChange(status);
		}
	}

	void dragFinished() {
		if (statusListener != null) {
			statusListener.onMapStatusChangeFinish(status);
		}
	}
}
