/*
 * Title-bar callback for the nickname page that finishes it on the left button and ignores the
 * right one.
 */
package com.belbeto.activity.my;

import com.belbeto.widget.title.TitleBar;

/**
 * 修改昵称返回监听器
 * 
 */
class EditNameExitListener implements TitleBar.TitleCallback {

	final EditNameActivity activity;

	EditNameExitListener(EditNameActivity editNameActivity) {
		activity = editNameActivity;
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}
}
