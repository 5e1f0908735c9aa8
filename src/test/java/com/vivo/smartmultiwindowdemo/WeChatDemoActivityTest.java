/*
 * Opens the chat demo activity with an "info" bundle naming a target package and activity. The
 * tests check its input field, send button, message bubble, the broadcast receiver it registers,
 * and its return to the target on finish. addTarget registers the target with the shadow package
 * manager as exported or not, and finish decides from that whether to start the target. Every
 * finish check consumes the next started-activity record.
 */
package com.vivo.smartmultiwindowdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WeChatDemoActivityTest {
	private static final String PKG = "com.example.target";
	private static final String ACT = PKG + ".Main";
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * A null name leaves out the whole bundle, modelling an intent with no target at all.
	 */
	private ActivityController<WeChatDemoActivity> open(String activityName) {
		Intent intent = new Intent(app, WeChatDemoActivity.class);
		if (activityName != null) {
			Bundle info = new Bundle();
			info.putString("packageName", PKG);
			info.putString("activityName", activityName);
			intent.putExtra("info", info);
		}
		// setup() runs through resume, so the service stop and receiver registration from creation
		// are already done.
		return Robolectric.buildActivity(WeChatDemoActivity.class, intent).setup();
	}

	private void addTarget(boolean exported) {
		ActivityInfo info = new ActivityInfo();
		info.packageName = PKG;
		info.name = ACT;
		info.exported = exported;
		// Adding the same component again replaces the entry, so a later addTarget(true) makes a
		// hidden target exported.
		shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
	}

	private boolean finishReceiverRegistered() {
		// Both the receiver class and the action must match, so an unrelated receiver does not
		// count.
		return shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof FinishReceiver
				&& r.intentFilter.hasAction("com.smartmultiwindow.extra"));
	}

	private static void assertFinishStartsNothing(WeChatDemoActivity activity) {
		activity.finish();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void opensChatScreenStopsServiceAndRegistersReceiver() {
		WeChatDemoActivity activity = open(ACT).get();
		assertTrue(activity.findViewById(R.id.wechat_btlmid) instanceof EditText);
		assertEquals(MessageService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(finishReceiverRegistered());
	}

	@Test
	public void sendButtonBackgroundFollowsText() {
		WeChatDemoActivity activity = open(ACT).get();
		EditText field = activity.findViewById(R.id.wechat_btlmid);
		View send = activity.findViewById(R.id.wechat_btsend);
		field.setText("h");
		// getCreatedFromResId shows which drawable backs the button: right01 while text is
		// present, right02 once it is empty.
		assertEquals(R.drawable.wechat_demo_bottom_right01, shadowOf(send.getBackground()).getCreatedFromResId());
		field.setText("");
		assertEquals(R.drawable.wechat_demo_bottom_right02, shadowOf(send.getBackground()).getCreatedFromResId());
	}

	@Test
	public void sendShowsTextAndClearsFieldButEmptySendChangesNothing() {
		WeChatDemoActivity activity = open(ACT).get();
		EditText field = activity.findViewById(R.id.wechat_btlmid);
		View send = activity.findViewById(R.id.wechat_btsend);
		View message = activity.findViewById(R.id.message_changeable);
		// An empty field makes send a no-op, and the bubble stays hidden.
		send.performClick();
		assertNotEquals(View.VISIBLE, message.getVisibility());
		field.setText("hello");
		send.performClick();
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals("hello", ((TextView) activity.findViewById(R.id.messge_changeable_text)).getText().toString());
		// After a real send, the text moves into the bubble and the field is emptied.
		assertEquals("", field.getText().toString());
	}

	@Test
	public void finishReturnsToExportedTarget() {
		addTarget(true);
		WeChatDemoActivity activity = open(ACT).get();
		activity.finish();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(new ComponentName(PKG, ACT), started.getComponent());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
				started.getFlags());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void finishStartsNothingWhenTargetHiddenMissingUnnamedOrInSplitMode() {
		addTarget(false);
		assertFinishStartsNothing(open(ACT).get());
		// No activity with this name is registered, so the lookup finds nothing to return to.
		assertFinishStartsNothing(open(PKG + ".Missing").get());
		assertFinishStartsNothing(open(null).get());
		addTarget(true);
		WeChatDemoActivity split = open(ACT).get();
		// Even with an exported target, multi-window mode suppresses the return.
		shadowOf(split).setInMultiWindowMode(true);
		assertFinishStartsNothing(split);
	}

	@Test
	public void finishBroadcastIsLoggedUntilScreenDestroyed() {
		ActivityController<WeChatDemoActivity> controller = open(ACT);
		app.sendBroadcast(new Intent("com.smartmultiwindow.extra").putExtra("finish", true));
		// The receiver runs on the main looper, so the looper is idled before the log is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("MMM").stream().anyMatch(log -> log.msg.endsWith("label=true")));
		controller.destroy();
		// Destroying the screen unregisters the receiver, so no registration is left behind.
		assertFalse(finishReceiverRegistered());
	}
}
