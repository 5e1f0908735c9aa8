/*
 * Background service that posts a repeating notification inviting the user to open
 * WeChatDemoActivity. onStartCommand records the target package and activity and arms
 * ServiceHandler with message 0; the handler calls sendNotification and re-arms itself, so the
 * loop runs until onDestroy removes the pending message and cancels all notifications. The targets
 * travel on in an "info" bundle inside the tap intent and a badge-count broadcast.
 */
package com.vivo.smartmultiwindowdemo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

public class MessageService extends Service {

		/**
		 * Built with the no-argument Handler constructor at construction, so it binds to the
		 * looper of the thread creating the service.
		 */
		private Handler handler = new ServiceHandler(this);
		private NotificationManager notificationManager;
		
		// Special Apps Name 
	    private String targetPackage = "";
	    private String targetActivity = "";

		private Notification notification;
		private int notificationCount;

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public void onCreate() {
			DemoAppLogger.log("MessageServiceDebug", "onCreate");
			super.onCreate();
			if (notificationManager == null) {
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			}
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			// A null intent makes getStringExtra throw inside this try; the error is only logged
			// and the previous targets are kept.
			try {
				targetPackage = intent.getStringExtra("packageName");
		    	targetActivity = intent.getStringExtra("activityName");
			} catch (Exception e) {
				DemoAppLogger.log("MessageServiceDebug", "onStartCommand e" +e.toString());
			}
			DemoAppLogger.log("MessageServiceDebug", "onStartCommand");
			// Clearing first makes repeated starts restart the delay instead of stacking loops:
			// the first notification comes 3 s after the latest start, then every 6 s.
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 3000L);
			return super.onStartCommand(intent, flags, startId);
		}

		@Override
		public void onDestroy() {
			DemoAppLogger.log("MessageServiceDebug", "onDestroy");
			handler.removeMessages(0);
			// Resetting lets a later restart count badges from 1 again.
			notificationCount = 0;
			notificationManager.cancelAll();
			super.onDestroy();
		}
		
		// send notification
		final void sendNotification() {
			// Built only once, so the tap intent keeps the targets present at the first send;
			// later target changes reach only the badge broadcast.
			if(notification == null) {
				notification = new Notification();
				notification.icon = R.drawable.ic_launcher;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				// set content intent
				Intent contentIntent = new Intent();
				ComponentName component = new ComponentName("com.vivo.smartmultiwindowdemo",
						"com.vivo.smartmultiwindowdemo.WeChatDemoActivity");
				contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				contentIntent.setComponent(component);
				Bundle infoBundle = new Bundle();
				infoBundle.putString("packageName", targetPackage);
				infoBundle.putString("activityName", targetActivity);
				contentIntent.putExtra("info", infoBundle);
				PendingIntent pendingIntent = PendingIntent.getActivity(this.getBaseContext(), 0, contentIntent,
		                PendingIntent.FLAG_UPDATE_CURRENT);
				notification.tickerText = "Try split-screen multitasking now";
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.vibrate = new long[] { 0, 100, 200 };
				notification.setLatestEventInfo(this.getBaseContext(), "Demo X7, 24MP Softlight Camera!",
						"Try split-screen multitasking now", pendingIntent);
			}
			if(notificationManager != null) {
				DemoAppLogger.log("MessageServiceDebug", "sendNormalNoticefication");
				// Fixed id 0 replaces the previous notification rather than adding another.
				notificationManager.notify(0, notification);
				
				// set Badge number
				Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
		    	intent.putExtra("packageName", this.getPackageName());
		    	intent.putExtra("className", "com.vivo.smartmultiwindowdemo.WeChatDemoActivity");
		    	Bundle infoBundle = new Bundle();
		    	infoBundle.putString("packageName", targetPackage);
		    	infoBundle.putString("activityName", targetActivity);
			    intent.putExtra("info", infoBundle);
		    	// Counts sends since the last onDestroy; e.g. the third send reports
		    	// notificationNum 3.
		    	notificationCount++;
		    	intent.putExtra("notificationNum", notificationCount);
		    	sendBroadcast(intent);
			}
		}
}
