/*
 * Title-bar callback for MyMsgDetatilActivity: the left button sets RESULT_OK with a MainActivity
 * intent and then finishes, so the caller gets a result; the right button does nothing.
 */
package com.belbeto.activity.my;

import android.app.Activity;
import android.content.Intent;

import com.belbeto.activity.MainActivity;
import com.belbeto.widget.title.TitleBar;

class MyMsgDetailCallback implements TitleBar.TitleCallback {

    final MyMsgDetatilActivity activity;


    MyMsgDetailCallback(MyMsgDetatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onLeftClick() {
        final Intent myIntent = new Intent(activity, MainActivity.class);
        activity.setResult(Activity.RESULT_OK, myIntent);
        activity.finish();
    }
}
