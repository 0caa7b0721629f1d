/*
 * Title-bar callback for the password page that finishes it on the left button and ignores the
 * right one.
 */
package com.belbeto.activity.my;

import com.belbeto.widget.title.TitleBar;

/**
 * 修改密码控制器
 * 
 */
class EditPassExitListener implements TitleBar.TitleCallback {

	final EditPassActivity activity;

	EditPassExitListener(EditPassActivity editPassActivity) {
		activity = editPassActivity;
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}
}
