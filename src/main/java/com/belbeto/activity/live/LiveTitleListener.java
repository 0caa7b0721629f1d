/*
 * Reacts to the live title bar: each tab shows its view, reloads it and hides the other. The right
 * button calls openPaApp on the host, which must be a MainActivity for the cast to succeed.
 */
package com.belbeto.activity.live;

import android.view.View;

import com.belbeto.activity.MainActivity;
import com.belbeto.widget.title.TitleBar;

/**
 * 直播标题栏回调，切换直播间与互动大厅
 */
class LiveTitleListener implements TitleBar.TitleLiveCallback {

    final LiveMainView owner;

    LiveTitleListener(LiveMainView owner) {
        this.owner = owner;
    }

    @Override
    public void onRightClick() {
        ((MainActivity) owner.activity).openPaApp();
    }

    @Override
    public void onLiveTabSelected() {
        owner.liveDetail.setVisibility(View.VISIBLE);
        // Selecting a tab reloads it with the loading dialog, even if it is already shown.
        owner.liveDetail.refresh();
        owner.interactiveHall.setVisibility(View.GONE);
    }

    @Override
    public void onInteractionTabSelected() {
        owner.interactiveHall.setVisibility(View.VISIBLE);
        owner.interactiveHall.reload();
        owner.liveDetail.setVisibility(View.GONE);
    }
}
