/*
 * Drives MessageService's notification loop: each handled message posts one notification and
 * schedules the next 6 s later.
 */
package com.vivo.smartmultiwindowdemo;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler{

	final MessageService service;
	ServiceHandler(MessageService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Removing first keeps at most one pending message 0.
		this.removeMessages(0);
		service.sendNotification();
		this.sendEmptyMessageDelayed(0, 6000L);
		super.handleMessage(msg);
	}

}
