/*
 * Handles the finance calendar response for a FinanceCalendarView. On success it swaps the view's
 * item list for a copy of the returned list, refreshes the adapter, resizes the list to fit its
 * rows and closes the loading dialog. On error it closes the dialog and shows the header's info as
 * a toast. It writes directly into the view's package-visible fields.
 */
package com.belbeto.activity.quotation;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.quotation.res.FinaceCalaBody;
import com.belbeto.body.quotation.res.FinaceCalaResBody;
import com.belbeto.widget.tools.ToolUtils;

import java.util.ArrayList;

/***
 * @program FinanceCalaResponseListener
 * @description 响应财经日历的回调实现
 */
class FinanceCalaResponseListener implements CallBackListener {

    final FinanceCalendarView financeView;

    FinanceCalaResponseListener(FinanceCalendarView financeView) {
        this.financeView = financeView;
    }

    @Override
    public void onSuccess(JsonResponse response, RequestInfo reqInfo) {

        // A null content ends the call without touching the list or the dialog.
        ResponseContent resc = response.getResponseContent(FinaceCalaResBody.class);
        if (null == resc) {
            return;
        }
        FinaceCalaResBody body = (FinaceCalaResBody) resc.getBody();
        // An empty list empties the calendar; a missing one leaves the previous items on screen.
        if (null != body && null != body.calendarList) {
            financeView.financeItems.clear();
            // A shallow copy is assigned; the adapter reads financeItems afresh on each getCount
            // and getView, so it sees the new list.
            financeView.financeItems = (ArrayList<FinaceCalaBody>) body.calendarList.clone();
            financeView.adapter.notifyDataSetChanged();
            financeView.fitListHeight();
            financeView.activity.closeDialog();
        }
    }

    @Override
    public void onCanceled(RequestInfo reqInfo) {
    }

    @Override
    public void onError(ResponseContent.Header header) {
        financeView.activity.closeDialog();
        ToolUtils.showToast(financeView.activity, header.getInfo());
    }
}
