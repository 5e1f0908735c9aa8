/*
 * Broadcast receiver that WeChatDemoActivity registers for its custom action; on each broadcast it
 * reads the boolean "finish" extra, defaulting to false, and only logs it.
 */
package com.vivo.smartmultiwindowdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver{

	final WeChatDemoActivity activity;
	FinishReceiver(WeChatDemoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean finish = intent.getBooleanExtra("finish", false);
		DemoAppLogger.log("MMM", "label=" + finish);
		
	}

}
