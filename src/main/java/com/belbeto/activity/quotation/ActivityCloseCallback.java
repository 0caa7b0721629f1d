/*
 * Title bar callback for FncalCalenDetailActivity: the left button finishes the activity and the
 * right button does nothing.
 */
package com.belbeto.activity.quotation;

import com.belbeto.widget.title.TitleBar;

/**
 * @program ActivityCloseCallback
 * @description 关闭Activity的回调实现
 */
class ActivityCloseCallback implements TitleBar.TitleCallback {

    final FncalCalenDetailActivity activity;

    ActivityCloseCallback(FncalCalenDetailActivity activity) {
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
