package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the Baidu location client (the device's positioning). {@link #start} reports one
 * fix to the listeners on the main thread. The fix is the setting {@code location} of
 * device.properties on the class path: province,city,district,address,latitude,longitude.
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The option is ignored, so a scan span never brings further fixes, unlike Baidu's client,
	 * which locates again at each span.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		final BDLocation fix = fix();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
						listener.onReceiveLocation(fix);
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private static BDLocation fix() {
		Properties device = new Properties();
		try (InputStream in = LocationClient.class.getResourceAsStream("/device.properties")) {
			device.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("device.properties", e);
		}
		String[] p = device.getProperty("location").split(",");
		return new BDLocation(p[0], p[1], p[2], p[3], Double.parseDouble(p[4]), Double.parseDouble(p[5]));
	}
}
