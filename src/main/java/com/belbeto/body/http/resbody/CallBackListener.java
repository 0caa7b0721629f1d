package com.belbeto.body.http.resbody;

import com.belbeto.body.http.JsonResponse;

/**
 * 业务层回调
 */
public interface CallBackListener {
	
	/**
	 * The response is still unparsed; callers pick the content class.
	 */
	public void onSuccess(JsonResponse response,RequestInfo requestInfo);

	public void onError(ResponseContent.Header header);
	
	public void onCanceled(RequestInfo requestInfo);
}
