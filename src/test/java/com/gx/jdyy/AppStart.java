/*
 * Starts the app at its splash screen, goes through the guide to the main screen, and prints each
 * screen with its visible text. showFor advances the looper while drawing frames so that the
 * splash's timed switch can happen; the finished splash's intent is then handed on through next.
 */
package com.gx.jdyy;

import android.app.Activity;

import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.framework.GuideActivity;
import com.gx.jdyy.framework.StartActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app at its splash with the shop server running, lets
 * the splash end, and prints each screen it reaches with its visible text.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppRun.startServer();
		final Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Four seconds of drawn frames let the splash's delayed work run before it is expected to
		// be finishing.
		AppRun.showFor(splash, Duration.ofSeconds(4));
		AppRun.waitFor(() -> splash.isFinishing());
		GuideActivity guide = AppRun.next(splash, GuideActivity.class);
		print(guide);
		guide.findViewById(R.id.guide_start).performClick();
		final JdyyMainActivity main = AppRun.next(guide, JdyyMainActivity.class);
		// the home page's banners come from the shop server's seed
		AppRun.waitFor(() -> AppRun.visibleText(main).contains("感冒季"));
		print(main);
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + "\n" + AppRun.visibleText(screen));
	}
}
