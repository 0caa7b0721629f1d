/*
 * Handles the close price reply for InteractiveHallView. It searches the returned entries for the
 * code it was created with; on the first match it makes that the view's code and passes the entry
 * to updateQuote, which computes the change and percentage from it. An error shows the server's
 * message.
 */
package com.belbeto.activity.live;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.body.quotation.res.LastClosePriceResBody;
import com.belbeto.widget.tools.ToolUtils;

/**
 * 获取所有商品昨收价
 */
class LastClosePriceCallback implements CallBackListener {

    final InteractiveHallView owner;
    /**
     * Kept per callback, so overlapping requests for different codes each look for their own
     * product.
     */
    final String code;

    LastClosePriceCallback(InteractiveHallView owner, String code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
        ResponseContent responseContent = jsonResponse.getResponseContent(LastClosePriceResBody.class);
        if (responseContent != null) {
            LastClosePriceResBody lastClosePriceResBody = (LastClosePriceResBody) responseContent.getBody();
            if (lastClosePriceResBody != null) {
                if (lastClosePriceResBody.data != null) {
                    if (lastClosePriceResBody.data.size() != 0) {
                        for (ImmediateResBody immediateResBody : lastClosePriceResBody.data) {
                            // Only the first matching entry is used; with no match the view keeps
                            // its previous code and quote.
                            if (code.equals(immediateResBody.Code)) {
                                // Set before updateQuote, whose own code check would otherwise
                                // drop a quote for a new product.
                                owner.code = code;
                                owner.updateQuote(immediateResBody);
                                break;
                            }
                        }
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
