/*
 * Title-bar handler for the registration screen: the left button closes it and the right button
 * does nothing.
 */
package com.belbeto.activity.my;

import com.belbeto.widget.title.TitleBar;

class RegisterCloseListener implements TitleBar.TitleCallback {

	final RegisterActivity owner;

	RegisterCloseListener(RegisterActivity activity) {
		owner = activity;
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onLeftClick() {
		owner.finish();
	}
}
