/*
 * Dialog negative-button handler that finishes the given MainActivity, closing the screen when the
 * user declines the download.
 */
package com.vivo.smartmultiwindowdemo;

import android.content.DialogInterface;

final class CancelClickListener  implements DialogInterface.OnClickListener{

		final MainActivity activity;

		CancelClickListener(MainActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.finish();
		}
		
	}
