/*
 * Checks the app's first start against the test server started before each test. The splash, shown
 * for four seconds until it finishes, hands over to the guide while the area lookup fills the
 * app-wide Location. The guide's start button then opens the main tabs with the home tab selected,
 * and a later splash leads straight to the main screen.
 */
package com.gx.jdyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gx.jdyy.activity.JdyyMainActivity;
import com.gx.jdyy.bean.Location;
import com.gx.jdyy.framework.GuideActivity;
import com.gx.jdyy.framework.StartActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void server() throws Exception {
		AppRun.startServer();
	}

	private Activity splash() throws Exception {
		final Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		AppRun.showFor(splash, Duration.ofSeconds(4));
		AppRun.waitFor(() -> splash.isFinishing());
		return splash;
	}

	@Test
	public void firstRunShowsTheGuideThenTheMainScreenAndLocatesTheArea() throws Exception {
		Activity splash = splash();
		GuideActivity guide = AppRun.next(splash, GuideActivity.class);
		final Location location = JdyyApp.getInstance().getLocation();
		// The location is filled asynchronously, so its address id is awaited before any field is
		// compared; a null id means the lookup has not answered yet.
		AppRun.waitFor(() -> location.getAddress_id() != null);
		assertEquals("1001", location.getLocation_id());
		assertEquals("1001", location.getAddress_id());
		assertEquals("天河区天河路100号", location.getLocation_address());

		guide.findViewById(R.id.guide_start).performClick();
		JdyyMainActivity main = AppRun.next(guide, JdyyMainActivity.class);
		assertTrue(AppRun.visibleText(main).contains("首页"));
		assertTrue(main.findViewById(R.id.tab_one).isSelected());

		AppRun.next(splash(), JdyyMainActivity.class);
	}
}
