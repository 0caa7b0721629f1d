/*
 * Title-bar callback that finishes the page on the left button and ignores the right one.
 */
package com.belbeto.activity.my;

import com.belbeto.widget.title.TitleBar;

class ArapidExitListener implements TitleBar.TitleCallback {

	final ArapidActivity activity;

	ArapidExitListener(ArapidActivity arapidActivity) {
		activity = arapidActivity;
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}
}
