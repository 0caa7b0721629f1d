/*
 * Highlights the registration form's verification row in orange while the watched field has focus
 * and returns it to grey when focus leaves.
 */
package com.belbeto.activity.my;

import android.view.View;

import com.telnorix.market.R;

class FormFocusListener implements View.OnFocusChangeListener {

	final RegisterActivity owner;

	FormFocusListener(RegisterActivity activity) {
		owner = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			owner.verifyLayout.setBackgroundResource(R.drawable.form_orange);
		} else {
			owner.verifyLayout.setBackgroundResource(R.drawable.form_grey);
		}
	}
}
