package com.belbeto.activity.my;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.body.quotation.res.LastClosePriceResBody;

import java.util.Iterator;

class CreateOrderPriceCallback implements CallBackListener {

    final CreatOrderPopup activity;

    CreateOrderPriceCallback(CreatOrderPopup activity) {
        this.activity = activity;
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
        // A null body or an empty list returns without touching the popup, and so does onError
        // below.
        if (resBody == null || resBody.data == null
                || resBody.data.size() == 0) {
            return;
        }
        Iterator<ImmediateResBody> iterator = resBody.data.iterator();
        while (iterator.hasNext()) {
            ImmediateResBody next = iterator.next();
            // Only the first XAGUSD entry is used, because the loop breaks after it.
            if ("XAGUSD".equals(next.Code)) {
                this.activity.quote = next;
                this.activity.setOccupyMoney(1);
                this.activity.refreshRange();

                this.activity.inputMoney.setText(this.activity.quote.Buy);
                this.activity.outMoney.setText(this.activity.quote.Sell);
                // Buy and Sell must be numeric strings, or parseFloat throws. The hint bounds sit
                // 20 away: Buy 1650 gives 1670, and Sell 1648 gives 1628.
                float f = Float.parseFloat(this.activity.quote.Buy);
                float f1 = Float.parseFloat(this.activity.quote.Sell);
                float buyUplimit = f + 20;
                float sellDownlimit = f1 - 20;
                String str = this.activity.decimalFormat.format(buyUplimit);
                String str1 = this.activity.decimalFormat.format(sellDownlimit);
                this.activity.entrustHint.setText(str + "≤委托价" + "\t " + "或者" + "\t "
                        + "委托价 ≤" + str1);
                // Direction "0" prefills the buy bound. Any other value prefills the sell bound.
                if ("0".equals(this.activity.direction)) {
                    this.activity.entrustPrice.setText(str);
                } else {
                    this.activity.entrustPrice.setText(str1);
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
