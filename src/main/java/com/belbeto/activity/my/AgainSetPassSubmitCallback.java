/*
 * After a successful password-reset request, returns the user to the login screen with a
 * confirmation toast; a failure only shows the server's message.
 */
package com.belbeto.activity.my;

import android.content.Intent;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.widget.tools.ToolUtils;

class AgainSetPassSubmitCallback implements CallBackListener {

	final AgainSetPassActivity owner;

	AgainSetPassSubmitCallback(AgainSetPassActivity activity) {
		owner = activity;
	}

	@Override
	public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
		Intent intent = new Intent(owner, LoginMainActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a LoginMainActivity already in the task and drops every
		// activity above it, instead of stacking a new login screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		ToolUtils.showToast(owner, "修改成功");
		owner.startActivity(intent);
		owner.finish();
	}

	@Override
	public void onError(ResponseContent.Header header) {
		ToolUtils.showToast(owner, header.getInfo());
	}

	@Override
	public void onCanceled(RequestInfo requestInfo) {

	}
}
