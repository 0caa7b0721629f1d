/*
 * Routes title bar taps. The left button opens instrument type selection, and the right button
 * calls MainActivity.openPaApp, so the hosting activity must be a MainActivity.
 */
package com.belbeto.activity.quotation;

import com.belbeto.activity.MainActivity;
import com.belbeto.widget.title.TitleBar;

class TitleBarCallback implements TitleBar.TitleCallback {
    final QuotationMainView owner;

    TitleBarCallback(QuotationMainView owner) {
        this.owner = owner;
    }

    @Override
    public void onRightClick() {
        ((MainActivity)owner.activity).openPaApp();
    }

    @Override
    public void onLeftClick() {
        owner.openTypeSelect();
    }
}
