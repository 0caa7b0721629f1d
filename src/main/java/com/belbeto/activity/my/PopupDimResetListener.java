/*
 * When the close-position popup is dismissed, sets the host window's alpha back to 1, so any
 * reduced opacity of the screen behind the popup is undone.
 */
package com.belbeto.activity.my;

import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDimResetListener implements PopupWindow.OnDismissListener {

	final ClosePositionPopup owner;
	final Window window;

	PopupDimResetListener(ClosePositionPopup owner, Window window) {
		this.owner = owner;
		this.window = window;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 1f;
		window.setAttributes(params);
	}
}
