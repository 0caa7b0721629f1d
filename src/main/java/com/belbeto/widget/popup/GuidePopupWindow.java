/*
 * Shows a given content view in a popup as large as the window, over the background drawable set
 * here. showTip places the popup centred in the window that holds the anchor.
 */
package com.belbeto.widget.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belbeto.base.BaseActivity;

/**
 * A full-window popup over a dimmed background, centred on the anchor's window.
 */
public class GuidePopupWindow extends PopupWindow {

	private final View anchor;

	public GuidePopupWindow(BaseActivity activity, View contentView, View anchor) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.anchor = anchor;
		setBackgroundDrawable(new ColorDrawable(0x99000000));
	}

	public void showTip() {
		showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
}
