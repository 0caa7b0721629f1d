/*
 * Handles the reply to TypeSelectedActivity's previous-close request: success and error first
 * dismiss the activity's dialog, then success replaces the activity's shared types list and
 * refreshes its adapter, while error shows the header's info as a toast.
 */
package com.belbeto.activity.quotation;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.quotation.res.LastClosePriceResBody;
import com.belbeto.widget.tools.ToolUtils;

/**
 * Fills TypeSelectedActivity's list with every instrument and its previous close.
 */
class LastClosePriceCallback implements CallBackListener {

	final TypeSelectedActivity activity;

	LastClosePriceCallback(TypeSelectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JsonResponse response, RequestInfo reqInfo) {
		// Closed before parsing, so the dialog goes away even when the response has no usable
		// content.
		activity.closeDialog();
		ResponseContent resc = response.getResponseContent(LastClosePriceResBody.class);
		if (null == resc) {
			return;
		}
		LastClosePriceResBody body = (LastClosePriceResBody) resc.getBody();
		// A null body or data leaves the existing list as it was instead of emptying it.
		if (null != body && null != body.data) {
			activity.types.clear();
			activity.types.addAll(body.data);
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(ResponseContent.Header header) {
		activity.closeDialog();
		ToolUtils.showToast(activity, header.getInfo());
	}

	/**
	 * Cancellation neither closes the dialog nor touches the list.
	 */
	@Override
	public void onCanceled(RequestInfo reqInfo) {
	}
}
