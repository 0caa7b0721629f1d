/*
 * Title-bar callback for the simulated-trading page: the left button goes back to the main page
 * when loggedIn is set and finishes the page otherwise.
 */
package com.belbeto.activity.my;

import com.belbeto.widget.title.TitleBar;

/**
 * 顶部导航栏回调
 * 
 */
class AnalogyExitListener implements TitleBar.TitleCallback {

	final AnalogyBusinesActivity activity;

	AnalogyExitListener(AnalogyBusinesActivity analogyActivity) {
		activity = analogyActivity;
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onLeftClick() {
		if (activity.loggedIn) {
			activity.backToMain();
		} else {
			activity.finish();
		}
	}
}
