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
                // content or body ends the load at once, as an error does.
                handler.postDelayed(new MsgResponseRunnable(this, body), 3000);
                return;
            }
        }
        owner.activity.closeDialog();
        owner.setLoading(false);
    }

    @Override
    public void onError(ResponseContent.Header status) {
        // A failed page closes the dialog and the loading row, so the page can be asked for again.
        owner.activity.closeDialog();
        owner.setLoading(false);
        ToolUtils.showToast(owner.activity, status.getInfo());
    }

    @Override
    public void onCanceled(RequestInfo info) {
    }
}
