package com.belbeto.activity.my;

import android.view.View;

import com.telnorix.market.R;

class FocusBackgroundListener implements View.OnFocusChangeListener {

	final ForgetPassActivity activity;

	FocusBackgroundListener(ForgetPassActivity forgetPassActivity) {
		activity = forgetPassActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The background of verifyLayout follows focus, orange while focused and grey otherwise,
		// whatever view the listener is attached to.
		if (hasFocus) {
			activity.verifyLayout.setBackgroundResource(R.drawable.form_orange);
		} else {
			activity.verifyLayout.setBackgroundResource(R.drawable.form_grey);
		}
	}
}
