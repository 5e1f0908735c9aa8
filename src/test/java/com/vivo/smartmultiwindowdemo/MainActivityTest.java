/*
 * Tests the entry activity. Each test opens it with the app's own launch intent and taps the
 * single text view under the content frame. While the demo package is absent, a tap raises a
 * two-button dialog. Pressing one of its buttons runs the main looper so the click handlers have
 * run before the assertions. The tests check the window flags, the stopping of MessageService, the
 * dialog wording, the intents that get started, and which paths finish the screen.
 */
package com.vivo.smartmultiwindowdemo;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
import static android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Robolectric's package manager starts without this package, so a tap takes the download path
	 * until a test installs it.
	 */
	private static final String DEMO = "com.vivo.newfeaturedemo.v7";
	private final Application app = RuntimeEnvironment.getApplication();

	private MainActivity open() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	private static TextView screen(MainActivity activity) {
		// Assumes the content view is one TextView placed as the first child of
		// android.R.id.content. Any other root fails this cast.
		return (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Dialog button clicks reach their listeners through a message posted to the main looper.
		// Without idle() the listener would not have run when the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launcherOpensEntryScreenAndStopsService() {
		MainActivity activity = open();
		assertEquals(activity.getString(R.string.open_demo), screen(activity).getText().toString());
		int flags = activity.getWindow().getAttributes().flags;
		// Masking with both flags checks that both are set while ignoring any other flags the
		// window carries.
		assertEquals(FLAG_LAYOUT_NO_LIMITS | FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
				flags & (FLAG_LAYOUT_NO_LIMITS | FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS));
		assertEquals(Color.WHITE, activity.getWindow().getNavigationBarColor());
		// The next stop record is consumed here, so the check shows that opening the screen
		// stopped MessageService once.
		assertEquals(MessageService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void tapOffersDownloadWhenDemoMissingAndOpensItWhenInstalled() {
		MainActivity activity = open();
		screen(activity).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.lack_of_component), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.download_component), shadowOf(dialog).getMessage().toString());
		assertEquals(activity.getString(R.string.download), dialog.getButton(BUTTON_POSITIVE).getText().toString());
		assertEquals(activity.getString(R.string.cancle), dialog.getButton(BUTTON_NEGATIVE).getText().toString());
		// With the demo missing, a tap only shows the dialog and starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		PackageInfo demo = new PackageInfo();
		demo.packageName = DEMO;
		// Once the package is installed, the same tap takes the open path instead of the dialog.
		shadowOf(app.getPackageManager()).installPackage(demo);
		screen(activity).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(new ComponentName(DEMO, DEMO + ".DemoVideoActivity"), started.getComponent());
		// The flags are compared exactly, so NEW_TASK must be the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
	}

	@Test
	public void downloadOpensAppStoreAndOnlyLogsAFailedStart() {
		MainActivity activity = open();
		screen(activity).performClick();
		press(BUTTON_POSITIVE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(new ComponentName("com.vivo.appstore", "com.vivo.appstore.activity.LaunchActivity"),
				store.getComponent());
		assertEquals("market://details?id=" + DEMO, store.getDataString());

		// With checkActivities on, startActivity throws ActivityNotFoundException because the
		// store component is not installed. The test expects the exception to be logged under the
		// app's tag rather than crash the test.
		shadowOf(app).checkActivities(true);
		screen(activity).performClick();
		press(BUTTON_POSITIVE);
		assertTrue(ShadowLog.getLogsForTag("SmartMultiWindowDemo").stream()
				.anyMatch(log -> log.msg.contains("ActivityNotFoundException")));
		// A failed store start leaves the screen open. Only cancel finishes it.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void cancelFinishesEntryScreen() {
		MainActivity activity = open();
		screen(activity).performClick();
		press(BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}
}
