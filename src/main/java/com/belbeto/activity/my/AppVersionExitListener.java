package com.belbeto.activity.my;

import com.telnorix.market.R;
import com.belbeto.widget.title.TitleBar;

class AppVersionExitListener implements TitleBar.TitleCallback {

	final AppVersionActivity activity;

	AppVersionExitListener(AppVersionActivity appVersionActivity) {
		activity = appVersionActivity;
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onLeftClick() {
		// The page finishes first, then the transition is overridden so closing uses in_from_left
		// for the page below and out_to_right for this one instead of the default animation.
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
