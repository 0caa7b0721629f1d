/*
 * On a successful reply it sets the "haveClientMsg" preference to true and commits it. Errors and
 * cancellations change nothing, so the flag keeps whatever value it had before.
 */
package com.belbeto.activity.my;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;

class HaveClientMsgCallback implements CallBackListener {
	final LoadingActivity activity;

	HaveClientMsgCallback(LoadingActivity loadingActivity) {
		activity = loadingActivity;
	}

	@Override
	public void onCanceled(RequestInfo request) {
	}

	@Override
	public void onError(ResponseContent.Header header) {
	}

	@Override
	public void onSuccess(JsonResponse jsonResponse, RequestInfo request) {
		activity.shPrefTools.putBoolean("haveClientMsg", true);
		activity.shPrefTools.commit();
	}
}
