/*
 * Handles the reply to the unified-close request sent from PositionTableAdapter. Success shows a
 * toast and posts an empty message to the handler that the table's owner supplied. An error toasts
 * the header's info text, and cancellation does nothing.
 */
package com.belbeto.widget.tablefix;

import android.os.Handler;

import com.belbeto.base.BaseActivity;
import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.widget.tools.ToolUtils;

/**
 * 统一平仓回调：成功后发消息1刷新页面
 */
class UnifiedRemoveCallback implements CallBackListener {

	final BaseActivity activity;
	final Handler handler;

	UnifiedRemoveCallback(BaseActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
		ToolUtils.showToast(activity, "操作成功");
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(ResponseContent.Header header) {
		ToolUtils.showToast(activity, header.getInfo());
	}

	@Override
	public void onCanceled(RequestInfo requestInfo) {
	}
}
