package com.belbeto.activity.my;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;

/**
 * Any successful reply sets the flag both in preferences under "isHaveNum" and in
 * AppConfig.numberSubmitted. Errors leave both unchanged.
 */
class HaveNumFlagCallback implements CallBackListener {
	final LoadingActivity activity;

	HaveNumFlagCallback(LoadingActivity loadingActivity) {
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
		activity.shPrefTools.putBoolean("isHaveNum", true);
		activity.shPrefTools.commit();
		com.telnorix.market.AppConfig.numberSubmitted = true;
	}
}
