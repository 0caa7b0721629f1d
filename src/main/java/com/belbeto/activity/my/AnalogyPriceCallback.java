package com.belbeto.activity.my;

import com.belbeto.base.AppConfig;
import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.body.quotation.res.LastClosePriceResBody;
import com.belbeto.widget.tools.ToolUtils;

import java.util.ArrayList;

/**
 * 获取昨收
 * 
 */
class AnalogyPriceCallback implements CallBackListener {

	final AnalogyBusinesActivity activity;

	AnalogyPriceCallback(AnalogyBusinesActivity analogyActivity) {
		activity = analogyActivity;
	}

	@Override
	public void onCanceled(RequestInfo request) {
	}

	@Override
	public void onError(ResponseContent.Header header) {
		// 获取数据失败
		activity.closeDialog();
		ToolUtils.showToast(activity, header.getInfo());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(JsonResponse jsonResponse, RequestInfo request) {
		ResponseContent responseContent = jsonResponse.getResponseContent(LastClosePriceResBody.class);
		// A missing content, a missing body and an empty list are handled alike: close the dialog
		// and show the same retry message.
		if (responseContent == null) {
			activity.closeDialog();
			ToolUtils.showToast(activity, "数据异常，请稍后再试");
		} else {
			LastClosePriceResBody body = (LastClosePriceResBody) responseContent.getBody();
			if (body == null || null == body.data || body.data.size() == 0) {
				activity.closeDialog();
				// 获取数据为空
				ToolUtils.showToast(activity, "数据异常，请稍后再试");
			} else {
				// Two separate shallow copies, so the global list and the activity's quote list
				// can be resized independently of each other and of the reply; the elements
				// themselves are shared. updateChart reads the quotes from immediateList.
				AppConfig.immediateList = (ArrayList) body.data.clone();
				activity.immediateList = (ArrayList) body.data.clone();
				activity.updateChart();
			}
		}
	}
}
