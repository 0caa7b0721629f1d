/*
 * Callback for the previous-close request made while loading. A parsed reply with a non-empty data
 * list replaces the global AppConfig.immediateList. Errors, cancellation, a missing body or an
 * empty list leave the global list untouched and show nothing.
 */
package com.belbeto.activity.my;

import com.belbeto.base.AppConfig;
import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.quotation.res.LastClosePriceResBody;

import java.util.ArrayList;

/**
 * 获取昨收数据
 * 
 */
class LoadingPriceCallback implements CallBackListener {
	final LoadingActivity activity;

	LoadingPriceCallback(LoadingActivity loadingActivity) {
		activity = loadingActivity;
	}

	@Override
	public void onCanceled(RequestInfo request) {
	}

	@Override
	public void onError(ResponseContent.Header header) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(JsonResponse jsonResponse, RequestInfo request) {
		ResponseContent responseContent = jsonResponse.getResponseContent(LastClosePriceResBody.class);
		if (responseContent != null) {
			LastClosePriceResBody body = (LastClosePriceResBody) responseContent.getBody();
			if (body != null && null != body.data && !(body.data.size() == 0)) {
				// clone makes a new ArrayList holding the same elements, so later resizing of the
				// global list does not touch the reply's list.
				AppConfig.immediateList = (ArrayList) body.data.clone();
			}
		}
	}
}
