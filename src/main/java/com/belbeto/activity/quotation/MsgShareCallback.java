/*
 * Title bar callback for MsgDetailActivity: the right button opens its share service and the left
 * button finishes the activity.
 */
package com.belbeto.activity.quotation;

import com.belbeto.widget.title.TitleBar;

/**
 * @program MsgShareCallback
 * @description 分享服务回调实现类
 */
class MsgShareCallback implements TitleBar.TitleCallback {

	final MsgDetailActivity activity;

	MsgShareCallback(MsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightClick() {
		// 分享实现
		activity.shareService.openShare(activity, false);
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}
}
