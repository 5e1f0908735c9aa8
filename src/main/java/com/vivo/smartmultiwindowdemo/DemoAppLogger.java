/*
 * Writes debug-level log entries under the given tag, prefixing each message with a fixed marker.
 */
package com.vivo.smartmultiwindowdemo;

import android.util.Log;

public class DemoAppLogger {
	public static void log(String tag, String logInfo) {
		Log.d(tag, "===DemoAppHelper==" + logInfo);
	}
}
