/*
 * Request callback that passes a successful reply to handleKDataResponse. On error it closes the
 * loading dialog and shows the server's info text as a toast. Cancellation is ignored.
 */
package com.belbeto.activity.my;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.widget.tools.ToolUtils;

class AnalogyKDataCallback implements CallBackListener {
	final AnalogyBusinesActivity activity;

	AnalogyKDataCallback(AnalogyBusinesActivity analogyActivity) {
		activity = analogyActivity;
	}

	@Override
	public void onCanceled(RequestInfo request) {
	}

	@Override
	public void onError(ResponseContent.Header header) {
		activity.closeDialog();
		ToolUtils.showToast(activity, header.getInfo());
	}

	@Override
	public void onSuccess(JsonResponse jsonResponse, RequestInfo request) {
		// Unlike onError, nothing here closes the dialog or checks the reply.
		activity.handleKDataResponse(jsonResponse);
	}
}
