package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's map state: its centre (target) and zoom level.
 */
public class MapStatus {
	public final LatLng target;
	public final float zoom;

	public MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
