/*
 * Callback for the password change. On success it saves the MD5 hash of the new password under
 * "names" in preferences and closes the page. Errors only show the server's message.
 */
package com.belbeto.activity.my;

import com.belbeto.base.AppConfig;
import com.belbeto.body.http.JsonResponse;
import com.belbeto.body.http.resbody.CallBackListener;
import com.belbeto.body.http.resbody.RequestInfo;
import com.belbeto.body.http.resbody.ResponseContent;
import com.belbeto.widget.tools.ToolUtils;

class PasswordUpdateCallback implements CallBackListener {
	final EditPassActivity activity;
	final String newPassword;

	PasswordUpdateCallback(EditPassActivity editPassActivity, String password) {
		activity = editPassActivity;
		newPassword = password;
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
		ToolUtils.showToast(activity, "密码修改成功");
		// 缓存新的密码
		String md5Str = ToolUtils.md5(newPassword);
		activity.shPrefTools.putString("names", md5Str);
		activity.shPrefTools.commit();
		// The same hash becomes the in-memory token, so later requests that read AppConfig.token
		// use the new value, such as AccountInfoView's position-count request.
		AppConfig.token = md5Str;

		activity.finish();
	}
}
