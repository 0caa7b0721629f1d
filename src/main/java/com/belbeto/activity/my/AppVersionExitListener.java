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
		// The page finishes first, then the transition is overridden so closing uses out_to_right
		// and in_from_left instead of the default animation.
		activity.finish();
		activity.overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
	}
}
