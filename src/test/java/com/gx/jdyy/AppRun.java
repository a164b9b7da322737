/*
 * Shared helpers for the Robolectric tests. startServer starts ShopServer at most once per JVM,
 * signIn puts the seeded session where the app reads it, and api posts JSON the way the app's
 * models do. waitFor, next and the view walkers let a test drive screens and read what they show.
 * Robolectric's main looper is paused, so each wait first runs pending main-thread work before
 * checking its condition. next turns the last recorded startActivity into a live activity, so
 * tests call it in the order the screens are started.
 */
package com.gx.jdyy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.protocol.SESSION;

import server.ShopServer;

/**
 * Runs the app as a person would in the tests: the shop server stand-in on this machine, screens
 * started the way the app starts them, and waits for replies.
 */
public final class AppRun {
	/**
	 * Stays null when the port was already taken; the property then records "elsewhere" and
	 * requests go to the server that already listens.
	 */
	public static ShopServer server;

	private AppRun() {
	}

	/** Starts the shop server once for the whole run. */
	public static synchronized void startServer() throws IOException {
		// The system property outlives Robolectric's sandboxes, which may load this class anew
		// with server null, so it stops a second start in the same JVM. A BindException means
		// another server already holds the port.
		if (server == null && System.getProperty("jdyy.server") == null) {
			try {
				server = ShopServer.start();
				System.setProperty("jdyy.server", "started");
			} catch (BindException e) {
				System.setProperty("jdyy.server", "elsewhere");
			}
		}
	}

	/** Signs the seeded user in, as the login screen leaves it: SESSION and "userInfo". */
	public static void signIn() {
		// Both the SESSION singleton and the userInfo preferences are written, so screens reading
		// either see the user. commit writes at once, before the next screen is built.
		SESSION.getInstance().uid = "13800000000";
		SESSION.getInstance().sid = "s-demo-1";
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("uid", "13800000000").putString("sid", "s-demo-1").commit();
	}

	/** Asks the shop server as the models do (form field "json" of /name!apiname.html2); gives its reply. */
	public static JSONObject api(String name, JSONObject json) throws Exception {
		// The body is form data with the single field json, URL-encoded. The reply is parsed as a
		// JSON object, so an error status or a non-JSON reply throws and fails the test.
		HttpURLConnection http = (HttpURLConnection) new URL("http://api.shop.example/" + name + "!api" + name + ".html2")
				.openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(("json=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = http.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Runs the main thread's work, and waits up to 10 s for the condition. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms of real time, and each round first runs the main looper's due messages
		// so replies from background threads get delivered. The deadline is checked after the
		// condition, so a condition that already holds returns even past 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Lets the app's clock run on while the screen draws its frames, as animations need. */
	public static void showFor(Activity activity, Duration duration) {
		View screen = activity.getWindow().getDecorView();
		// Draws the whole window into a 480x800 off-screen bitmap every 100 ms of looper time. For
		// 4 s that is 41 draws, since t runs from 0 to 4000 inclusive.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (long t = 0; t <= duration.toMillis(); t += 100) {
			screen.draw(canvas);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The main screen on the home tab; taps the banner of that title and starts its screen. */
	public static <T extends Activity> T banner(String title, Class<T> type) throws Exception {
		final JdyyMainActivity main = Robolectric.buildActivity(JdyyMainActivity.class).setup().get();
		// The banner cells come from the server, so the group must exist and have children before
		// the search. Every cell whose title matches is clicked.
		waitFor(() -> main.findViewById(R.id.home_banner) != null
				&& ((ViewGroup) main.findViewById(R.id.home_banner)).getChildCount() > 0);
		ViewGroup banners = main.findViewById(R.id.home_banner);
		for (int i = 0; i < banners.getChildCount(); i++) {
			View cell = banners.getChildAt(i);
			if (title.equals(((TextView) cell.findViewById(R.id.banner_title)).getText().toString())) {
				cell.performClick();
			}
		}
		return next(main, type);
	}

	/** Starts the screen that the activity started last, as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		// Fails, showing what was started, when nothing was started or the intent names another
		// class.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		// The target is built with that very intent so its extras reach it. setup runs create,
		// start, post-create, resume and visible.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** The first shown text view under the view with exactly this text, or null. */
	public static TextView find(View view, String text) {
		// A hidden view is skipped together with all its children. contentEquals compares the
		// characters, so styled text matches too.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The text a person sees on the screen, one line per text view. */
	public static String visibleText(Activity activity) {
		StringBuilder text = new StringBuilder();
		collect(activity.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		// Hidden views and their subtrees add nothing, and empty text views are left out, so each
		// line holds real text.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
