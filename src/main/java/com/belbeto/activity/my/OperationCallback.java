/*
 * Completes a close-position popup action: success shows a confirmation toast, posts message code
 * 1 to the popup's handler and dismisses the popup; an error only shows the server's message.
 */
package com.belbeto.activity.my;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.widget.tools.ToolUtils;

class OperationCallback implements CallBackListener {

	final ClosePositionPopup owner;

	OperationCallback(ClosePositionPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
		ToolUtils.showToast(owner.activity, "操作成功");
		owner.handler.sendEmptyMessage(1);
		owner.popupWindow.dismiss();
	}

	@Override
	public void onError(ResponseContent.Header header) {
		ToolUtils.showToast(owner.activity, header.getInfo());
	}

	@Override
	public void onCanceled(RequestInfo requestInfo) {
	}
}
