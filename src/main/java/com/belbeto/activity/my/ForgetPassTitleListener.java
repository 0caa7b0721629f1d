/*
 * Title-bar callback for the forgotten-password page. The right button opens RegisterActivity on
 * top and leaves this page in the back stack. The left button finishes it.
 */
package com.belbeto.activity.my;

import android.content.Intent;

import com.belbeto.widget.title.TitleBar;

/**
 * 顶部标题栏回调
 * 
 */
class ForgetPassTitleListener implements TitleBar.TitleCallback {

	final ForgetPassActivity activity;

	ForgetPassTitleListener(ForgetPassActivity forgetPassActivity) {
		activity = forgetPassActivity;
	}

	@Override
	public void onRightClick() {
		Intent intent = new Intent(activity, RegisterActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}
}
