/*
 * Starts up the app process. It opens the ActiveAndroid database, initialises the image loader and
 * builds its three display option sets, then restores the signed-in uid and sid from the
 * "userInfo" preferences into SESSION. It also keeps the shared state that screens reach through
 * getInstance(): the user's location and the result of the update check. Through its superclass it
 * also carries the handler slots that screens use to pass address changes to each other.
 */
package com.gx.jdyy;

import android.content.Context;
import android.content.SharedPreferences;

import com.gx.jdyy.bean.Location;
import com.gx.jdyy.external.ActiveAndroid;
import com.gx.jdyy.protocol.SESSION;
import com.gx.jdyy.protocol.VersionUpdate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: the database, the image loader and its display options, the signed-in
 * session from the "userInfo" preferences, and the user's location.
 */
public class JdyyApp extends Application {
	private static JdyyApp instance;
	public static int displayWidth;
	public static int displayHeight;
	public static DisplayImageOptions options;
	public static DisplayImageOptions options_advert;
	public static DisplayImageOptions options_head;
	private final Location location = new Location();
	private boolean isNeedUpdate;
	private VersionUpdate versionUpdate;

	public static JdyyApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is set here, so getInstance() returns null until onCreate has run.
		instance = this;
		ActiveAndroid.initialize(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		options = imageOptions(R.drawable.default_image);
		options_advert = imageOptions(R.drawable.default_image);
		options_head = imageOptions(R.drawable.default_head);
		SharedPreferences shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// With nothing stored, uid and sid become empty strings. LoginActivity writes both keys on
		// a successful log-in.
		SESSION.getInstance().uid = shared.getString("uid", "");
		SESSION.getInstance().sid = shared.getString("sid", "");
	}

	private static DisplayImageOptions imageOptions(int placeholder) {
		// The same placeholder stands in while an image loads, for an empty URI and after a failed
		// load. Loaded images are cached in memory and on disk.
		return new DisplayImageOptions.Builder().showStubImage(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	public Location getLocation() {
		return location;
	}

	/** Whether the server offers a newer version (set by the update check). */
	public boolean getIsNeedUpdate() {
		return isNeedUpdate;
	}

	public void setIsNeedUpdate(boolean isNeedUpdate) {
		this.isNeedUpdate = isNeedUpdate;
	}

	public VersionUpdate getVersionUpdate() {
		return versionUpdate;
	}

	public void setVersionUpdate(VersionUpdate versionUpdate) {
		this.versionUpdate = versionUpdate;
	}
}
