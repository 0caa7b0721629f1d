/*
 * Closes the registration screen after a successful sign-up and, when the screen's isLogin is set,
 * opens the login screen flagged as coming from registration. An error shows the server's message
 * and keeps the screen open.
 */
package com.belbeto.activity.my;

import android.content.Intent;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.my.resbody.RegisterResBody;
import com.belbeto.widget.tools.ToolUtils;

class RegisterCallback implements CallBackListener {

	final RegisterActivity owner;

	RegisterCallback(RegisterActivity activity) {
		owner = activity;
	}

	@Override
	public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
		response.getResponseContent(RegisterResBody.class);
		ToolUtils.showToast(owner, "注册成功");
		// RegisterGuidePopup starts registration with the isLogin extra set to true.
		if (owner.isLogin) {
			Intent intent = new Intent(owner, LoginMainActivity.class);
			intent.putExtra("isRegister", true);
			owner.startActivity(intent);
		}
		owner.finish();
	}

	@Override
	public void onError(ResponseContent.Header errorHeader) {
		ToolUtils.showToast(owner, errorHeader.getInfo());
	}

	@Override
	public void onCanceled(RequestInfo requestInfo) {
	}
}
