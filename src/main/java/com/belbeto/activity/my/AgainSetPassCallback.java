/*
 * Title-bar callback for AgainSetPassActivity: the left button finishes the activity, and the
 * right button does nothing.
 */
package com.belbeto.activity.my;

import com.belbeto.widget.title.TitleBar;

class AgainSetPassCallback implements TitleBar.TitleCallback {

    final AgainSetPassActivity activity;

    AgainSetPassCallback(AgainSetPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }

}
