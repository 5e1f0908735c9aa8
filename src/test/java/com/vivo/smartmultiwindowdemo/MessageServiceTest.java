/*
 * Drives MessageService through a controller created with a target package and activity, then
 * advances the paused main looper by exact milliseconds. Posted notifications and launcher badge
 * broadcasts are then read back. badges() keeps only the badge-action broadcasts, and badgeCount()
 * reads the number from the latest one. The tests pin the schedule: the first post comes 3000 ms
 * after a start, then one every 6000 ms. A new start restarts the delay, and destroy stops
 * everything and resets the count.
 */
package com.vivo.smartmultiwindowdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
	private static final String PKG = "com.example.target";
	private static final String ACT = PKG + ".Main";
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager notifications =
			shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	/**
	 * JUnit makes a new instance for each test, so every test gets a freshly created service. Each
	 * test still has to call startCommand itself.
	 */
	private final ServiceController<MessageService> controller = Robolectric.buildService(MessageService.class,
			new Intent().putExtra("packageName", PKG).putExtra("activityName", ACT)).create();

	/**
	 * Runs only the tasks due within the given time. A task due exactly at the limit runs, which
	 * is why 2999 ms then 1 ms lands the first post at 3000 ms.
	 */
	private static void advance(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	private List<Intent> badges() {
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM".equals(i.getAction()))
				.collect(Collectors.toList());
	}

	private int badgeCount() {
		List<Intent> badges = badges();
		// Returns 0 when no badge broadcast was sent yet. The -1 default shows up only if a
		// broadcast lacks the count extra.
		return badges.isEmpty() ? 0 : badges.get(badges.size() - 1).getIntExtra("notificationNum", -1);
	}

	@Test
	public void postsAfterThreeSecondsThenEverySixWithRisingBadge() {
		controller.startCommand(0, 1);
		advance(2999);
		assertEquals(0, notifications.size());
		advance(1);
		Notification notification = notifications.getNotification(0);
		assertEquals(R.drawable.ic_launcher, notification.icon);
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertTrue((notification.defaults & Notification.DEFAULT_SOUND) != 0);
		assertTrue(notification.vibrate.length > 0 && notification.tickerText.length() > 0);
		assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TITLE).length() > 0);
		assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).length() > 0);
		Intent click = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(new ComponentName(app, WeChatDemoActivity.class), click.getComponent());
		// The click intent opens the chat demo activity and carries the target activity in an
		// "info" bundle.
		assertEquals(ACT, click.getBundleExtra("info").getString("activityName"));

		Intent badge = badges().get(0);
		assertEquals(app.getPackageName(), badge.getStringExtra("packageName"));
		assertEquals(WeChatDemoActivity.class.getName(), badge.getStringExtra("className"));
		assertEquals(PKG, badge.getBundleExtra("info").getString("packageName"));
		assertEquals(1, badgeCount());
		// The next post is due at 3000 + 6000 = 9000 ms. At 8999 ms the count is still 1, at 9000
		// ms it becomes 2, and at 15000 ms it becomes 3.
		advance(5999);
		assertEquals(1, badgeCount());
		advance(1);
		assertEquals(2, badgeCount());
		advance(6000);
		assertEquals(3, badgeCount());
	}

	@Test
	public void newStartRestartsDelayAndStartWithoutIntentKeepsTargets() {
		controller.startCommand(0, 1);
		advance(2000);
		// A null-intent start at 2000 ms restarts the 3000 ms delay, so the first post moves from
		// 3000 to 5000 ms. It still uses the targets from the first start.
		controller.get().onStartCommand(null, 0, 2);
		advance(2000);
		assertEquals(0, badgeCount());
		advance(1000);
		assertEquals(1, badgeCount());
		Bundle info = badges().get(0).getBundleExtra("info");
		assertEquals(PKG, info.getString("packageName"));
		assertEquals(ACT, info.getString("activityName"));
	}

	@Test
	public void stopRemovesPostsCancelsAllAndResetsCount() {
		controller.startCommand(0, 1);
		// 9000 ms covers the posts at 3000 and 9000 ms, giving a count of 2.
		advance(9000);
		assertEquals(2, badgeCount());
		controller.destroy();
		assertEquals(0, notifications.size());
		advance(12000);
		// Destroy cancels the schedule: 12000 more ms add no broadcasts to the two already sent.
		assertEquals(2, badges().size());
		controller.startCommand(0, 2);
		advance(3000);
		// After a fresh start, the count begins at 1 again.
		assertEquals(1, badgeCount());
	}
}
