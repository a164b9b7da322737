package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's gesture settings: the plain map view stand-in only pans, so
 * these are kept and not otherwise used.
 */
public class UiSettings {
	boolean rotateGestures = true;
	boolean overlookingGestures = true;

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGestures = enabled;
	}
}
