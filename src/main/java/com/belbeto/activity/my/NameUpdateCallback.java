/*
 * Callback for the nickname update. It keeps the name that was sent so it can be applied locally
 * once the server accepts it. On error it only shows the server's message and leaves the page
 * open.
 */
package com.belbeto.activity.my;

import android.app.Activity;

import com.belbeto.base.AppConfig;
import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.widget.tools.ToolUtils;

class NameUpdateCallback implements CallBackListener {
	final EditNameActivity activity;
	final String newName;

	NameUpdateCallback(EditNameActivity editNameActivity, String name) {
		activity = editNameActivity;
		newName = name;
	}

	@Override
	public void onCanceled(RequestInfo request) {
	}

	@Override
	public void onError(ResponseContent.Header header) {
		ToolUtils.showToast(activity, header.getInfo());
	}

	@Override
	public void onSuccess(JsonResponse jsonResponse, RequestInfo request) {
		ToolUtils.showToast(activity, "昵称修改成功");

		// 更改全局变量
		AppConfig.nickname = newName;
		// 本地缓存的 "name" 是登录手机号（自动登录用），昵称不写入

		activity.setResult(Activity.RESULT_OK);
		// Because setResult runs first, a caller that started this page for a result receives
		// RESULT_OK.
		activity.finish();
	}
}
