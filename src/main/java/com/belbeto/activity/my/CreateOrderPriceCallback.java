/*
 * Handles the latest-price reply for CreatOrderPopup. It takes the first entry whose Code is
 * "XAGUSD", stores it as the popup's quote, calls the popup's occupy-money and range refresh, and
 * fills the price views. The hint shows Buy + 20 and Sell - 20, and the entrust price is prefilled
 * with the first when direction is "0" and with the second otherwise. A missing response or body,
 * an empty list, errors and cancels all leave the popup untouched.
 */
package com.belbeto.activity.my;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.body.quotation.res.LastClosePriceResBody;

import java.util.Iterator;

class CreateOrderPriceCallback implements CallBackListener {

    final CreatOrderPopup popup;

    CreateOrderPriceCallback(CreatOrderPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
        ResponseContent responseContent = response
                .getResponseContent(LastClosePriceResBody.class);
        if (responseContent == null) {
            return;
        }
        LastClosePriceResBody resBody = (LastClosePriceResBody) responseContent
                .getBody();
        if (resBody == null || resBody.data == null
                || resBody.data.size() == 0) {
            return;
        }
        Iterator<ImmediateResBody> iterator = resBody.data.iterator();
        // Stops at the first XAGUSD entry; later matches and other codes are skipped, and with no
        // match the popup is unchanged.
        while (iterator.hasNext()) {
            ImmediateResBody next = iterator.next();
            if ("XAGUSD".equals(next.Code)) {
                this.popup.quote = next;
                this.popup.setOccupyMoney(1);
                this.popup.refreshRange();

                this.popup.inputMoney.setText(this.popup.quote.Buy);
                this.popup.outMoney.setText(this.popup.quote.Sell);
                float buy = Float.parseFloat(this.popup.quote.Buy);
                float sell = Float.parseFloat(this.popup.quote.Sell);
                // Both limits sit 20 from the quote: Buy 25.10 gives about 45.10 and Sell 25.05
                // gives about 5.05, before the popup's decimalFormat is applied.
                float buyUplimit = buy + 20;
                float sellDownlimit = sell - 20;
                String buyLimitText = this.popup.decimalFormat.format(buyUplimit);
                String sellLimitText = this.popup.decimalFormat.format(sellDownlimit);
                this.popup.entrustHint.setText(buyLimitText + "≤委托价" + "\t " + "或者" + "\t "
                        + "委托价 ≤" + sellLimitText);
                if ("0".equals(this.popup.direction)) {
                    this.popup.entrustPrice.setText(buyLimitText);
                } else {
                    this.popup.entrustPrice.setText(sellLimitText);
                }
                break;
            }
        }
    }

    @Override
    public void onError(ResponseContent.Header header) {
    }

    @Override
    public void onCanceled(RequestInfo requestInfo) {
    }
}
