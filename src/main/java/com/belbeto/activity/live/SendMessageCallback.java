/*
 * Handles the reply to sending a hall message: on success it shows a toast, clears the input and
 * reloads the list from the current time; on error it shows the server's message and keeps the
 * typed text.
 */
package com.belbeto.activity.live;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.live.res.InteractiveHallResBody;
import com.belbeto.widget.tools.ToolUtils;

/**
 * 发送消息 回调
 */
class SendMessageCallback implements CallBackListener {

    final InteractiveHallView owner;

    SendMessageCallback(InteractiveHallView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
        jsonResponse.getResponseContent(InteractiveHallResBody.class);
        ToolUtils.showToast(owner.activity, "发送成功");
        // Clearing the input also turns the send button back to its empty colour through
        // OpinionTextWatcher.
        owner.opinionInput.setText("");
        // Reloads the hall from now, as a pull-down does, so the sent message shows at the top.
        owner.onLoadMore(1);
    }

    @Override
    public void onError(ResponseContent.Header header) {
        ToolUtils.showToast(owner.activity, header.getInfo());
    }

    @Override
    public void onCanceled(RequestInfo requestInfo) {
    }
}
