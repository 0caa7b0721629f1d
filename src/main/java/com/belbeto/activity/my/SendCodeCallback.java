/*
 * Reacts to a verification-code request on the registration screen: success starts a
 * VerifyCodeTimer on the get-code view and tells the user the code was sent; failure shows the
 * server's message.
 */
package com.belbeto.activity.my;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.widget.tools.ToolUtils;
import com.belbeto.widget.tools.VerifyCodeTimer;

class SendCodeCallback implements CallBackListener {

	final RegisterActivity owner;

	SendCodeCallback(RegisterActivity activity) {
		owner = activity;
	}

	@Override
	public void onSuccess(JsonResponse response, RequestInfo info) {
		new VerifyCodeTimer(owner, owner.getVerifyView).start();
		ToolUtils.showToast(owner, "验证码已发送，请注意查收");
	}

	@Override
	public void onError(ResponseContent.Header errorHeader) {
		// Makes the get-code view clickable again after a failed request, so the user can retry.
		owner.getVerifyView.setClickable(true);
		ToolUtils.showToast(owner, errorHeader.getInfo());
	}

	@Override
	public void onCanceled(RequestInfo info) {
	}
}
