/*
 * Completes a feedback submission: success clears the content and email fields, closes the
 * activity's dialog and thanks the user.
 */
package com.belbeto.activity.my;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.widget.tools.ToolUtils;

class SubmitCallback implements CallBackListener {

	final SugtionBackActivity owner;

	SubmitCallback(SugtionBackActivity activity) {
		owner = activity;
	}

	@Override
	public void onSuccess(JsonResponse res, RequestInfo requestInfo) {
		owner.contentEdit.setText("");
		owner.emailEdit.setText("");
		owner.closeDialog();
		ToolUtils.showToast(owner, "感谢您的宝贵建议");
	}

	@Override
	public void onError(ResponseContent.Header errorHeader) {
		// On failure the dialog still closes, but the typed text is kept, so the user can resubmit
		// without retyping.
		owner.closeDialog();
		ToolUtils.showToast(owner, errorHeader.getInfo());
	}

	@Override
	public void onCanceled(RequestInfo requestInfo) {
	}
}
