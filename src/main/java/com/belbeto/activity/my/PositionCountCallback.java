/*
 * Fills an AccountInfoView's eight account TextViews from the position-count reply and creates its
 * order popup on the first successful reply. Errors, cancellation, an unparsed reply or a null
 * body leave the view unchanged.
 */
package com.belbeto.activity.my;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.my.resbody.PositionCountMsgResBody;

class PositionCountCallback implements CallBackListener {
	final AccountInfoView owner;

	PositionCountCallback(AccountInfoView view) {
		owner = view;
	}

	public void onCanceled(RequestInfo request) {
	}

	public void onError(ResponseContent.Header header) {
	}

	public void onSuccess(JsonResponse jsonResponse, RequestInfo request) {
		ResponseContent responseContent = jsonResponse.getResponseContent(PositionCountMsgResBody.class);
		if (responseContent != null) {
			PositionCountMsgResBody msgResBody = (PositionCountMsgResBody) responseContent.getBody();
			if (msgResBody != null) {
				owner.initialCapitalView.setText(msgResBody.initial_capital);
				owner.totalCapitalView.setText(msgResBody.total_capital);
				owner.totalLossView.setText(msgResBody.total_loss);
				owner.profitRateView.setText(msgResBody.scale);
				owner.riskView.setText(msgResBody.danger);
				owner.availableMarginView.setText(msgResBody.usable_margin);
				owner.occupyMarginView.setText(msgResBody.uccupy_margin);
				owner.frozenMarginView.setText(msgResBody.freeze_margin);

				// The popup is built only once, from the first reply. Later replies update the
				// text views but are not passed to the popup, which keeps the body it was created
				// with.
				if (null == owner.orderPopup) {
					owner.orderPopup = new CreatOrderPopup(owner.activity, msgResBody, owner.handler);
				}
			}
		}
	}
}
