/*
 * Handles the version-check reply for MyMainView. A reply with a body closes the dialog; then an
 * update value of "0" shows a toast, and any other value is passed to the view's handler as
 * message 2 carrying the reply body. An error shows the header info as a toast and closes the
 * dialog.
 */
package com.belbeto.activity.my;

import android.os.Message;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.my.resbody.VersionUpdateResBody;
import com.belbeto.widget.tools.ToolUtils;

class VersionUpdateCallback implements CallBackListener {

    final MyMainView view;

    VersionUpdateCallback(MyMainView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {

        ResponseContent<VersionUpdateResBody> responseContent = jsonResponse
                .getResponseContent(VersionUpdateResBody.class);
        if (responseContent != null) {
            VersionUpdateResBody update = responseContent.getBody();
            if (update != null) {
                view.activity.closeDialog();
                // "0".equals needs no null check: a null update does not equal "0", so it goes to
                // the handler branch.
                if ("0".equals(update.update)) {
                    ToolUtils.showToast(view.activity, "您当前使用的已是最新版本");
                } else {
                    // 发送更新版本消息
                    // 新建消息
                    Message msg = new Message();
                    // 消息类型
                    msg.what = 2;
                    msg.obj = update;
                    view.handler.sendMessage(msg);
                }
            }
        }

    }

    @Override
    public void onCanceled(RequestInfo requestInfo) {

    }

    @Override
    public void onError(ResponseContent.Header header) {
        ToolUtils.showToast(view.activity, header.getInfo());
        view.activity.closeDialog();
    }
}
