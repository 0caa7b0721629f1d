/*
 * Title-bar handler for the feedback screen: the left button finishes the activity and the right
 * button does nothing.
 */
package com.belbeto.activity.my;

import com.belbeto.widget.title.TitleBar;

class SugtionCloseListener implements TitleBar.TitleCallback {

	final SugtionBackActivity owner;

	SugtionCloseListener(SugtionBackActivity activity) {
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
