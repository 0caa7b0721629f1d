/*
 * Handles a CreatOrderPopup request reply the same way as LimitOrderCallback. Success toasts,
 * sends empty message 1 to the popup's handler and dismisses the popup. An error toasts the
 * header's info and keeps the popup open, and cancellation is ignored.
 */
package com.belbeto.activity.my;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.widget.tools.ToolUtils;

class MarketOrderCallback implements CallBackListener {
    final CreatOrderPopup popup;

    MarketOrderCallback(CreatOrderPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
        ToolUtils.showToast(this.popup.activity, "建仓成功");
        this.popup.handler.sendEmptyMessage(1);
        this.popup.popupWindow.dismiss();
    }

    @Override
    public void onError(ResponseContent.Header header) {
        ToolUtils.showToast(this.popup.activity, header.getInfo());
    }

    @Override
    public void onCanceled(RequestInfo requestInfo) {
    }
}
