/*
 * Sets the activity window's alpha back to 1 when a CreatOrderPopup's window closes, undoing any
 * dimming of that window.
 */
package com.belbeto.activity.my;

import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

class WindowAlphaResetListener implements PopupWindow.OnDismissListener {

    final CreatOrderPopup outer;
    final Window window;

    WindowAlphaResetListener(CreatOrderPopup outer, Window window) {
        this.outer = outer;
        this.window = window;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = this.window
                .getAttributes();
        lp.alpha = 1f;
        this.window.setAttributes(lp);
    }
}
