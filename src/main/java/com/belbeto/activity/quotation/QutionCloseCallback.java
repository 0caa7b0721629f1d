package com.belbeto.activity.quotation;

import com.belbeto.widget.title.TitleBar;
import com.telnorix.market.R;

/**
 * @program QutionCloseCallback
 * @description 关闭Activity实现类
 */
class QutionCloseCallback implements TitleBar.TitleCallback {

	final QutionDetailActivity activity;

	QutionCloseCallback(QutionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onLeftClick() {
		activity.finish();
		// This must follow finish so the exit uses the in_from_left (screen below) and out_to_right
		// (this screen) animations instead of the default.
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

}
