/*
 * Callback for the registration submit. On error it shows the server's message and stays on the
 * page.
 */
package com.belbeto.activity.my;

import android.content.Intent;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.widget.tools.ToolUtils;

/**
 * 注册提交请求回调
 * 
 */
class RegisterSuccessCallback implements CallBackListener {
	final ArapidActivity activity;

	RegisterSuccessCallback(ArapidActivity arapidActivity) {
		activity = arapidActivity;
	}

	@Override
	public void onCanceled(RequestInfo request) {
	}

	@Override
	public void onError(ResponseContent.Header header) {
		ToolUtils.showToast(activity, header.getInfo());
	}

	@Override
	public void onSuccess(JsonResponse jsonResponse, RequestInfo request) {
		// 注册成功
		ToolUtils.showToast(activity, "注册成功");

		Intent intent = new Intent(activity, ArapidTipsActivity.class);
		intent.putExtra("password", activity.password);
		activity.startActivity(intent);
		// Finishing after startActivity takes the registration page off the back stack, so going
		// back from the tips page does not return to it.
		activity.finish();
	}
}
