/*
 * Handles the last-close-price reply for the close-position popup: it scans the returned quotes,
 * stores the first one coded XAGUSD on the popup and asks the popup to redraw its prices.
 */
package com.belbeto.activity.my;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.body.quotation.res.LastClosePriceResBody;
import com.belbeto.widget.tools.ToolUtils;

class ClosePositionPriceCallback implements CallBackListener {

	final ClosePositionPopup owner;

	ClosePositionPriceCallback(ClosePositionPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
		ResponseContent resContent = response.getResponseContent(LastClosePriceResBody.class);
		if (resContent != null) {
			LastClosePriceResBody resBody = (LastClosePriceResBody) resContent.getBody();
			// A missing body, a missing list or an empty list falls through silently, so the popup
			// keeps whatever quote it already held.
			if (resBody != null && resBody.data != null && resBody.data.size() != 0) {
				for (ImmediateResBody quoteBody : resBody.data) {
					// Only the first matching entry is used; if none matches, neither the quote
					// nor the prices change.
					if ("XAGUSD".equals(quoteBody.Code)) {
						owner.quote = quoteBody;
						owner.refreshPrices();
						return;
					}
				}
			}
		}
	}

	@Override
	public void onError(ResponseContent.Header header) {
		ToolUtils.showToast(owner.activity, header.getInfo());
	}

	@Override
	public void onCanceled(RequestInfo requestInfo) {
	}
}
