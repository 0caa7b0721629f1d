/*
 * Keeps link clicks on the terms screen inside its WebView by loading each URL there and returning
 * true.
 */
package com.belbeto.activity.my;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {

	final ServiceUseTreamActivity owner;

	TermsWebViewClient(ServiceUseTreamActivity activity) {
		super();
		owner = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
