/*
 * Handles a K-line response for QutionDetailActivity for the period it was created with. Non-empty
 * data is copied into kDataList and the period is recorded. The period "one" is reversed and
 * passed on through requestLastClose; other periods are drawn at once on the chart view. Empty
 * data restores the previous selection index.
 */
package com.belbeto.activity.quotation;

import android.view.View;

import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.my.resbody.KDataBody;
import com.belbeto.body.my.resbody.KDataResBody;
import com.belbeto.widget.tools.DateUtil;
import com.belbeto.widget.tools.ToolUtils;

import java.util.Collections;
import java.util.List;

/**
 * @program KDataResponseListener
 * @description K线图响应的回调方法实现类
 */
class KDataResponseListener implements CallBackListener {

	final QutionDetailActivity activity;
	final String period;
	
	KDataResponseListener(QutionDetailActivity activity, String period){
		this.activity = activity;
		this.period = period;
	}
	
	@Override
	public void onSuccess(JsonResponse response, RequestInfo reqInfo) {
		ResponseContent resc = response.getResponseContent(KDataResBody.class);
		// Closes the dialog before any check, so every success path, even a null content, ends
		// with it closed.
		activity.closeDialog();
		if (null == resc) {
			ToolUtils.showToast(activity, "数据异常，请稍后再试");
			return;
		}
		KDataResBody body = (KDataResBody) resc.getBody();
		if(null != body && null != body.data && body.data.size() != 0){
			activity.kDataList = (List<KDataBody>) body.data.clone();
			activity.period = period;
			if ("one".equals(period)) {
				Collections.reverse(activity.kDataList);
				activity.requestLastClose();
			} else {
				activity.timesView.setVisibility(View.GONE);
				activity.chartView.setVisibility(View.VISIBLE);
				for (KDataBody kdata : activity.kDataList) {
					// Rewrites each element's quotetime in place from a timestamp to the slash
					// date-time pattern before the chart reads it.
					kdata.quotetime = DateUtil.formatTimestamp(kdata.quotetime, DateUtil.SLASH_DATE_TIME_PATTERN);
				}
				activity.chartView.setOHLCData(activity.kDataList);
				activity.chartView.postInvalidate();
			}
			activity.timeAdapter.notifyDataSetChanged();
		}else{
			// Undoes the selection made in QutionItemClickListener, which saved the old index in
			// lastIndex.
			activity.selectedIndex = activity.lastIndex;
			ToolUtils.showToast(activity, "暂无数据，请稍后再试");
		}
	}

	@Override
	public void onError(ResponseContent.Header header) {
		ToolUtils.showToast(activity, header.getInfo().toString());
		activity.closeDialog();
	}

	@Override
	public void onCanceled(RequestInfo reqInfo) {
	}
}
