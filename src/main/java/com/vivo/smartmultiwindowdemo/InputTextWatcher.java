/*
 * Watches the chat input field of WeChatDemoActivity and swaps the send button's background as
 * text appears or disappears; only onTextChanged acts.
 */
package com.vivo.smartmultiwindowdemo;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher{

		final WeChatDemoActivity activity;
		
		InputTextWatcher(WeChatDemoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// s is the whole current text, so clearing the field, including the reset done after
			// sending, restores the empty-state background.
			if (s != null && s.length() > 0) {
				activity.sendButton.setBackgroundResource(R.drawable.wechat_demo_bottom_right01);
			} else {
				activity.sendButton.setBackgroundResource(R.drawable.wechat_demo_bottom_right02);
			}
		}

	}
