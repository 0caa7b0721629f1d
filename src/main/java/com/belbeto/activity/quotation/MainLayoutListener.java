/*
 * After each layout pass, feeds the scroll view's current offset into
 * QuotationMainView.onScrolled, so the pinned tab bar is placed again without a scroll event.
 */
package com.belbeto.activity.quotation;

import android.view.ViewTreeObserver;

class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final QuotationMainView owner;

    MainLayoutListener(QuotationMainView owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.onScrolled(owner.scrollView.getScrollY());
    }
}
