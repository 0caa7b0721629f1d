/*
 * Passes the reply to the expert opinion request back to LiveDetailView, which parses it. On error
 * it closes the dialog of a pending refresh and ends the pull indicator.
 */
package com.belbeto.activity.live;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;

/**
 * 获取专家观点 回调
 */
class ExplainCallback implements CallBackListener {

    final LiveDetailView owner;

    ExplainCallback(LiveDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
        owner.handleExplainResponse(jsonResponse);
    }

    @Override
    public void onError(ResponseContent.Header header) {
        // Clearing loading here keeps a later reply from wiping the list as if a refresh were
        // still pending.
        if (owner.loading) {
            owner.activity.closeDialog();
            owner.loading = false;
        }
        owner.expertList.onRefreshComplete();
    }

    @Override
    public void onCanceled(RequestInfo requestInfo) {
    }
}
