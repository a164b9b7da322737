/*
 * Reads the installed version from the package manager, asks the server whether a newer Android
 * build exists, and downloads and installs it. checkUpdate is static and only stores the server's
 * answer in JdyyApp. An instance built from that VersionUpdate then drives showDownloadDialog,
 * which builds the progress dialog on the calling thread and starts a worker thread for download.
 * The worker posts progress, failure and the final install back through handler on the main
 * looper. Between reads it checks cancelled, which the dialog's cancel button sets.
 */
package com.gx.jdyy.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.external.AQuery;
import com.gx.jdyy.external.AjaxStatus;
import com.gx.jdyy.framework.BeeCallback;
import com.gx.jdyy.protocol.VersionUpdate;
import com.gx.jdyy.protocol.softUpdateRequest;
import com.gx.jdyy.protocol.softUpdateResponse;
import com.gx.jdyy.view.MySuperDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's version, the check of the version that the server offers, and the download and
 * install of a newer one.
 */
public class UpdateManager {
	private final Context mContext;
	private final VersionUpdate versionUpdate;
	/**
	 * Bound to the main looper so the worker thread can update views and dismiss the dialog.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile because the main thread writes it and the download thread reads it between reads of
	 * the stream.
	 */
	private volatile boolean cancelled;
	private MySuperDialog dialog;
	private ProgressBar progress;
	private TextView percent;
	private TextView title;

	public UpdateManager(Context context, VersionUpdate versionUpdate) {
		mContext = context;
		this.versionUpdate = versionUpdate;
	}

	/** The app's version name ("1.0"), or "" when the package cannot be read. */
	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		// versionName can be null in a package, so both cases fall back to "".
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** The app's version code, or 0 when the package cannot be read. */
	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Asks the server for the newest Android version and keeps it in the app: an update is needed
	 * when its version code is above this app's.
	 */
	public static void checkUpdate(final JdyyApp app) {
		softUpdateRequest request = new softUpdateRequest();
		request.PlayForm = 1;
		request.clientName = "Android";
		request.clientVersion = getVersionName(app);
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					softUpdateResponse response = new softUpdateResponse();
					response.fromJson(jo);
					// A missing body or a failure status leaves the app's stored version and flag
					// as they were.
					if (jo != null && response.status.success == 1) {
						app.setVersionUpdate(response.versionUpdate);
						// With no VersionCode the flag is false. Example: server 12 and installed
						// 11 set it true, while equal codes set it false.
						app.setIsNeedUpdate(response.versionUpdate.VersionCode != null
								&& response.versionUpdate.VersionCode > getVersionCode(app));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url("/SoftUpdate!apiSoftUpdate.html2").type(JSONObject.class).params(params);
		// Sent through a new AQuery on the application, with no waiting dialog and no base model
		// callback.
		new AQuery(app).ajax(cb);
	}

	/** Shows the download's progress in a dialog while the new version downloads, then installs it. */
	public void showDownloadDialog() {
		// Must run on the main thread, since it inflates views and shows the dialog.
		View view = LayoutInflater.from(mContext).inflate(R.layout.upload_notification, null);
		progress = (ProgressBar) view.findViewById(R.id.notificationProgress);
		percent = (TextView) view.findViewById(R.id.notificationPercent);
		title = (TextView) view.findViewById(R.id.notificationTitle);
		view.findViewById(R.id.image).setVisibility(View.GONE);
		title.setText("正在下载 V" + versionUpdate.VersionName);
		dialog = new MySuperDialog(mContext);
		dialog.setTitle("版本更新");
		dialog.SetContentView(view);
		// Only cancel is offered; the install starts by itself when the download ends.
		dialog.setYesButtonEnable(false);
		dialog.setCancelText("取消");
		dialog.setOnCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelled = true;
				dialog.dismiss();
			}
		});
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		String url = versionUpdate.FilePath;
		// A FilePath not starting with "http" is prefixed with the server_url string resource.
		if (url != null && !url.startsWith("http")) {
			url = mContext.getString(R.string.server_url) + url;
		}
		// Uses the external cache when present, else the internal one. The name carries
		// VersionName, so a repeat download of the same version overwrites the file.
		final File apk = new File(mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir()
				: mContext.getCacheDir(), "jdyy_" + versionUpdate.VersionName + ".apk");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + connection.getResponseCode());
			}
			// getContentLength gives -1 when the server sends no length, and progress then stays
			// 0.
			final long total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[4096];
			long done = 0;
			try {
				// cancelled is checked before each read, so cancelling stops the loop after at
				// most one more 4096-byte chunk.
				for (int n; !cancelled && (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					done += n;
					// Example: 500,000 of 2,000,000 bytes gives 25. done is a long, so done * 100
					// does not overflow for large files before the division.
					final int count = total > 0 ? (int) (done * 100 / total) : 0;
					// One post per chunk, since views may only be touched on the main thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							progress.setProgress(count);
							percent.setText(count + " / 100");
						}
					});
				}
			} finally {
				out.close();
				in.close();
				connection.disconnect();
			}
			// A cancelled download leaves no partial file behind.
			if (cancelled) {
				apk.delete();
				return;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					install(apk);
				}
			});
		} catch (final Exception e) {
			// Any exception only changes the title, and the dialog stays open with its cancel
			// button.
			handler.post(new Runnable() {
				@Override
				public void run() {
					title.setText("下载失败");
				}
			});
		}
	}

	/** Opens the package installer on the downloaded file. */
	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Needed because mContext may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
