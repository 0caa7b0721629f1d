/*
 * Title-bar callback for LoginMainActivity: the right button opens RegisterActivity on top of the
 * login screen, and the left button finishes the login screen.
 */
package com.belbeto.activity.my;

import android.content.Intent;

import com.belbeto.widget.title.TitleBar;

class LoginMainCallback implements TitleBar.TitleCallback {

    final LoginMainActivity activity;

    LoginMainCallback(LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick() {
        Intent zhuceIntent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(zhuceIntent);
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }
}
