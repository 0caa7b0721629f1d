package com.belbeto.activity.my;

import com.belbeto.widget.title.TitleBar;

/**
 * Title-bar callback for the registration tips page that finishes it on the left button and
 * ignores the right one.
 */
class TipsExitListener implements TitleBar.TitleCallback {

	final ArapidTipsActivity activity;

	TipsExitListener(ArapidTipsActivity arapidTipsActivity) {
		activity = arapidTipsActivity;
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}
}
