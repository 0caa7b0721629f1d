/*
 * Ties MsgDetailActivity's progress bar to page loading: progress below 100 shows the bar if it is
 * hidden and sets its value, and 100 hides it.
 */
package com.belbeto.activity.quotation;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MsgWebChromeClient extends WebChromeClient {

	final MsgDetailActivity activity;

	MsgWebChromeClient(MsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {

		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);// 加载完网页进度条消失
		} else {
			if (activity.progressBar.getVisibility() == View.GONE) {
				activity.progressBar.setVisibility(View.VISIBLE); // 开始加载网页时显示进度条
			}
			activity.progressBar.setProgress(newProgress); // 设置进度
		}
	}
}
