/*
 * Send-button handler for WeChatDemoActivity: copies the input into the shared inputText field
 * and, when non-empty, shows it in the message area.
 */
package com.vivo.smartmultiwindowdemo;

import android.view.View;

final class SendClickListener implements View.OnClickListener {

		final WeChatDemoActivity activity;
		SendClickListener(WeChatDemoActivity activity) {
			this.activity  = activity;
		}
		
		@Override
		public void onClick(View view) {
			activity.inputText = activity.inputEdit.getText().toString();
			// Empty input changes nothing; clearing the field afterwards fires InputTextWatcher,
			// which restores the empty-state button background.
			if (activity.inputText != null && activity.inputText.length() > 0) {
				activity.messageLayout.setVisibility(View.VISIBLE);
				activity.messageText.setText(activity.inputText);
				activity.inputEdit.setText("");
			}
		}
		
	}
