/*
 * Resets MyMainView to its logged-out look after the delay posted by logout, then posts message 1
 * to the view's handler and closes the progress dialog.
 */
package com.belbeto.activity.my;

import android.view.View;

class LogoutRunnable implements Runnable {

    final MyMainView view;

    LogoutRunnable(MyMainView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.logoutView.setVisibility(View.GONE);
        view.nameView.setText("登录");
        view.hintView.setText("登录账号，马上联系您的专属客服");
        view.zhuceLayout.setVisibility(View.VISIBLE);
        view.handler.sendEmptyMessage(1);
        view.activity.closeDialog();
    }
}
