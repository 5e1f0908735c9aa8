/*
 * Dialog positive-button handler that asks MainActivity to open an app store page for the fixed
 * demo package, which MainActivity offers when that package is missing.
 */
package com.vivo.smartmultiwindowdemo;

import android.content.DialogInterface;

final class DownloadClickListener implements DialogInterface.OnClickListener{


		final MainActivity activity;
		DownloadClickListener(MainActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.openAppStore("com.vivo.newfeaturedemo.v7");
			
		}
		
	}
