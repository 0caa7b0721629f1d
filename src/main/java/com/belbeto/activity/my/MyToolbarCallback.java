/*
 * Title-bar callback for MyMainView: the right button casts the view's host to MainActivity and
 * calls openPaApp, and the left button does nothing.
 */
package com.belbeto.activity.my;

import com.belbeto.activity.MainActivity;
import com.belbeto.widget.title.TitleBar;

class MyToolbarCallback implements TitleBar.TitleCallback {

    final MyMainView view;

    MyToolbarCallback(MyMainView view) {
        this.view = view;

    }

    @Override
    public void onRightClick() {
        ((MainActivity)view.activity).openPaApp();
    }

    @Override
    public void onLeftClick() {

    }

}
