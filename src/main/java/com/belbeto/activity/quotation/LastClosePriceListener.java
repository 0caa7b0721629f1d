/*
 * Applies the last-close response for QutionDetailActivity. From the returned quotes it takes the
 * first whose Code equals productCode, stores its LastClose and passes it to applyImmediate. It
 * then fills the high, low, previous-close and open labels. If K-line data is loaded, it switches
 * from the chart to the times view, drawn against that last close, before closing the dialog.
 * Quotes with other codes are ignored.
 */
package com.belbeto.activity.quotation;

import android.view.View;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.quotation.res.ImmediateResBody;
import com.belbeto.body.quotation.res.LastClosePriceResBody;
import com.belbeto.widget.tools.ToolUtils;

import java.text.DecimalFormat;

/**
 * @program LastClosePriceListener
 * @description 昨收价格响应的回调实现类
 */
class LastClosePriceListener implements CallBackListener {

	final QutionDetailActivity activity;

	LastClosePriceListener(QutionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JsonResponse response, RequestInfo reqInfo) {
		ResponseContent resc = response.getResponseContent(LastClosePriceResBody.class);
		if (null == resc) {
			return;
		}
		LastClosePriceResBody body = (LastClosePriceResBody) resc.getBody();
		if (null != body && null != body.data && body.data.size() != 0) {
			for (ImmediateResBody data : body.data) {
				if (activity.productCode.equals(data.Code)) {
					activity.lastClose = data.LastClose;
					activity.applyImmediate(data);
					// Each value shows as the float's own text when it has a fractional part, and
					// through the "##" pattern otherwise: 12.5 shows "12.5" and 12.0 shows "12".
					DecimalFormat df = new DecimalFormat("##");
					// Float.parseFloat throws NumberFormatException for a non-numeric string, and
					// nothing here catches it.
					float max = Float.parseFloat(data.High);
					if (max > (int) max) {
						activity.maxView.setText(max + "");
					} else {
						activity.maxView.setText(df.format(max));
					}
					float min = Float.parseFloat(data.Low);
					if (min > (int) min) {
						activity.minView.setText(min + "");
					} else {
						activity.minView.setText(df.format(min));
					}
					if (activity.lastClose > (int) activity.lastClose) {
						activity.yesterdayInputView.setText(activity.lastClose + "");
					} else {
						activity.yesterdayInputView.setText(df.format(activity.lastClose));
					}
					float open = Float.parseFloat(data.Open);
					if (open > (int) open) {
						activity.openQuotationView.setText(open + "");
					} else {
						activity.openQuotationView.setText(df.format(open));
					}
					if (activity.kDataList.size() > 0) {
						activity.chartView.setVisibility(View.GONE);
						activity.timesView.setVisibility(View.VISIBLE);
						activity.timesView.setQuotes(activity.kDataList, activity.lastClose);
					}
					activity.closeDialog();
					// The break stops at the first matching code, so a later entry with the same
					// code is never applied.
					break;
				}
			}
		}
	}

	@Override
	public void onCanceled(RequestInfo reqInfo) {
	}

	@Override
	public void onError(ResponseContent.Header header) {
		ToolUtils.showToast(activity, header.getInfo().toString());
		activity.closeDialog();
	}
}
