package com.belbeto.activity.quotation;

import com.belbeto.widget.title.TitleBar;
import com.telnorix.market.R;

/**
 * Title bar of TypeSelectedActivity: the left button returns the selection, as the back key does.
 */
class TypeSelectedCloseListener implements TitleBar.TitleCallback {

	final TypeSelectedActivity activity;

	TypeSelectedCloseListener(TypeSelectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onLeftClick() {
		activity.returnToMain();
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
