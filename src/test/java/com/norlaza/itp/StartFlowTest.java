/*
 * Walks the start-up path as one test. The launcher entry resolves to InitActivity, which on a
 * first run hands off to the guide. The guide's last page opens MainActivity, and MainActivity
 * clears the first-start flag kept in ConfigManager. With the flag cleared, the next InitActivity
 * goes to the splash, which opens NewMainActivity after a timed pause. The steps share that flag
 * and the stub server, so their order matters.
 */
package com.norlaza.itp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norlaza.itp.activity.GuideActivity;
import com.norlaza.itp.activity.InitActivity;
import com.norlaza.itp.activity.MainActivity;
import com.norlaza.itp.activity.NewMainActivity;
import com.norlaza.itp.activity.SplashActivity;
import com.norlaza.itp.activity.XiaoQApplication;
import com.norlaza.itp.utils.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The start: launcher, first run through the guide to the old home, later runs through the splash to the new home. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	@Test
	public void firstRunShowsTheGuideAndLaterRunsTheSplash() {
		// Starts or reuses the shared stub server and points Urls at it before any screen is
		// built.
		TestSupport.server();
		assertTrue(RuntimeEnvironment.getApplication() instanceof XiaoQApplication);
		// Resolves the launcher entry the way the system would, limited to this package so only
		// the app's own activities match.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// Only the first match is checked, so the manifest's LAUNCHER entry must be InitActivity.
		assertEquals(InitActivity.class.getName(), launcher.get(0).activityInfo.name);

		// InitActivity finishes during setup and only starts the next screen; nothing is shown
		// from it.
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		assertTrue(init.isFinishing());
		assertEquals(GuideActivity.class.getName(), HomeNewMainTest.next(init));

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		View start = guide.findViewById(R.id.guide_btn);
		// The start button stays hidden until the pager reaches index 2, the third page.
		assertEquals(View.GONE, start.getVisibility());
		((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertTrue(guide.isFinishing());
		assertEquals(MainActivity.class.getName(), HomeNewMainTest.next(guide));
		// Clicking finished the guide, but the flag is still set because MainActivity has not run
		// yet.
		assertTrue(ConfigManager.instance().getIsFirstStart());
		// Building MainActivity is what clears the flag, so the next InitActivity takes the other
		// branch.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(ConfigManager.instance().getIsFirstStart());

		init = Robolectric.buildActivity(InitActivity.class).setup().get();
		assertEquals(SplashActivity.class.getName(), HomeNewMainTest.next(init));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash starts nothing right away; its hand-off waits on a main-looper timer.
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Advancing the looper clock by 1500 ms fires the splash's delayed hand-off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(splash.isFinishing());
		assertEquals(NewMainActivity.class.getName(), HomeNewMainTest.next(splash));
	}
}
