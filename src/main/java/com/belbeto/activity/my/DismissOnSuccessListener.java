/*
 * On success of a close-position request, posts message code 1 to the popup's handler and then
 * closes the popup; on error it shows the server's message and leaves the popup open.
 */
package com.belbeto.activity.my;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.widget.tools.ToolUtils;

class DismissOnSuccessListener implements CallBackListener {

	final ClosePositionPopup owner;

	DismissOnSuccessListener(ClosePositionPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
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
