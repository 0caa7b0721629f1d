package com.belbeto.activity.quotation;

import android.os.Handler;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.quotation.res.MsgDataResBody;
import com.belbeto.widget.tools.ToolUtils;

/**
 * Handles one page request. page is the index asked for, and it becomes the list's page only once
 * a non-empty result is applied.
 */
class MsgRequestListener implements CallBackListener {
    final MsgListView owner;
    final int page;

    MsgRequestListener(MsgListView owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onSuccess(JsonResponse response, RequestInfo info) {
        ResponseContent responseContent = response.getResponseContent(MsgDataResBody.class);
        if (responseContent != null) {
            final MsgDataResBody body = (MsgDataResBody) responseContent.getBody();
            if (body != null) {
                Handler handler = new Handler();
                // The result is applied 3000 ms later on the current thread's Looper. A null
                // content or body is ignored, and the loading row stays shown.
                handler.postDelayed(new MsgResponseRunnable(this, body), 3000);
            }
        }
    }

    @Override
    public void onError(ResponseContent.Header status) {
        // The dialog is closed here on error, but on success only when data arrives.
        owner.activity.closeDialog();
        ToolUtils.showToast(owner.activity, status.getInfo());
    }

    @Override
    public void onCanceled(RequestInfo info) {
    }
}
