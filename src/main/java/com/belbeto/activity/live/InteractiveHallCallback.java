/*
 * Applies a page of interactive hall messages to InteractiveHallView. A non-empty page either
 * replaces the list, when a reload is pending, or is appended, and its last item's time becomes
 * the cursor for the next paging request. An empty page clears hasMore. Success and error both end
 * a pending reload and the pull indicator, and an error also shows the server's message.
 */
package com.belbeto.activity.live;

import android.view.View;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.live.res.InteractiveHallResBody;
import com.belbeto.widget.tools.ToolUtils;

/**
 * 获取互动大厅数据 回调
 */
class InteractiveHallCallback implements CallBackListener {

    final InteractiveHallView owner;

    InteractiveHallCallback(InteractiveHallView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
        ResponseContent responseContent = jsonResponse.getResponseContent(InteractiveHallResBody.class);
        if (responseContent != null) {
            InteractiveHallResBody interactiveHallResBody = (InteractiveHallResBody) responseContent.getBody();
            if (interactiveHallResBody != null) {
                if (interactiveHallResBody.gainList != null && interactiveHallResBody.gainList.size() > 0) {
                    // A pending reload clears the old messages only once real data arrives, so an
                    // empty reply keeps what was already shown.
                    if (owner.loading) {
                        owner.loading = false;
                        owner.messages.clear();
                        owner.activity.closeDialog();
                    }
                    owner.messages.addAll(interactiveHallResBody.gainList);
                    owner.adapter.notifyDataSetChanged();
                    // lastTime becomes the time field of the next paging request sent by
                    // onLoadMore.
                    owner.lastTime = interactiveHallResBody.gainList.get(interactiveHallResBody.gainList.size() - 1).time;
                } else {
                    owner.hasMore = false;
                }
                // The bottom bar is shown once any readable body arrives, even one with no
                // messages.
                owner.bottomBar.setVisibility(View.VISIBLE);
            }
        }
        // An empty or unreadable reply also ends a pending reload and the pull indicator.
        if (owner.loading) {
            owner.loading = false;
            owner.activity.closeDialog();
        }
        owner.messageList.onRefreshComplete();
    }

    @Override
    public void onError(ResponseContent.Header header) {
        if (owner.loading) {
            owner.loading = false;
            owner.activity.closeDialog();
        }
        owner.messageList.onRefreshComplete();
        ToolUtils.showToast(owner.activity, header.getInfo());
    }

    @Override
    public void onCanceled(RequestInfo requestInfo) {
    }
}
