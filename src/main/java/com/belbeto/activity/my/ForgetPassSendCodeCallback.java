/*
 * Callback for the forgotten-password page's verification-code request. On success it starts a
 * countdown on verifyText and tells the user the code was sent. On error it shows the server's
 * message.
 */
package com.belbeto.activity.my;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.widget.tools.ToolUtils;
import com.belbeto.widget.tools.VerifyCodeTimer;

/**
 * 获取验证码回调
 * 
 */
class ForgetPassSendCodeCallback implements CallBackListener {

	final ForgetPassActivity activity;

	ForgetPassSendCodeCallback(ForgetPassActivity forgetPassActivity) {
		activity = forgetPassActivity;
	}

	@Override
	public void onCanceled(RequestInfo request) {
	}

	@Override
	public void onError(ResponseContent.Header header) {
		// Makes verifyText clickable again, so the user can ask for another code after a failed
		// request.
		activity.verifyText.setClickable(true);
		ToolUtils.showToast(activity, header.getInfo());
	}

	@Override
	public void onSuccess(JsonResponse jsonResponse, RequestInfo request) {
		// 获取验证码成功
		new VerifyCodeTimer(activity, activity.verifyText).start();
		ToolUtils.showToast(activity, "验证码已发送，请注意查收");
	}
}
