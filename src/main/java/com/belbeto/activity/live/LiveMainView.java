/*
 * Hosts the live section: a title bar with live and interaction tabs above a container that holds
 * a LiveDetailView and an InteractiveHallView. Both child views are built, and so send their first
 * requests, during construction, and the hall starts hidden. LiveTitleListener switches which one
 * is visible, and the public methods forward quote, close price and login changes to the hall.
 */
package com.belbeto.activity.live;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belbeto.base.BaseActivity;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.widget.title.TitleBar;
import com.telnorix.market.R;

/**
 * 直播
 */
public class LiveMainView extends RelativeLayout {

    private View rootView;
    private LayoutInflater inflater;

    private LinearLayout titleLayout;
    private LinearLayout contentContainer;

    BaseActivity activity;

    LiveDetailView liveDetail;
    InteractiveHallView interactiveHall;

    public LiveMainView(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        this.initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.view_live_main, this);
        this.initTitleBar();
        contentContainer = (LinearLayout) rootView.findViewById(R.id.ll_live_main_add);
        liveDetail = new LiveDetailView(activity);
        contentContainer.addView(liveDetail);
        interactiveHall = new InteractiveHallView(activity);
        contentContainer.addView(interactiveHall);
        // Only the live room is visible at first, though the hall already sent its requests in its
        // constructor.
        interactiveHall.setVisibility(GONE);
    }

    private void initTitleBar() {
        titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title);
        TitleBar bar = new TitleBar(activity);
        titleLayout.addView(bar);
        bar.showLiveTabs();
        // Tab changes and the right button are handled by LiveTitleListener, which reaches into
        // this view's children.
        bar.setCallbackLive(new LiveTitleListener(this));
    }

    /**
     * 聊天室刷新行情
     */
    public void updateQuote(ImmediateResBody immediateResBody) {
        if (interactiveHall != null) {
            interactiveHall.updateQuote(immediateResBody);
        }
    }

    /**
     * 聊天室获取昨收价
     */
    public void requestLastClosePrice(String code) {
        if (interactiveHall != null) {
            interactiveHall.requestLastClosePrice(code);
        }
    }

    public void refreshOpinionVisibility() {
        if (interactiveHall != null) {
            interactiveHall.refreshOpinionVisibility();
        }
    }
}
