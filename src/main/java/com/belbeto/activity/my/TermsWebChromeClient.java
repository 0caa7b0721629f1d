/*
 * Drives the terms screen's loading bar from WebView progress: the bar is hidden once a page
 * reaches 100 and is shown again with the current value while any load is under way.
 */
package com.belbeto.activity.my;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TermsWebChromeClient extends WebChromeClient {

	final ServiceUseTreamActivity owner;

	TermsWebChromeClient(ServiceUseTreamActivity activity) {
		super();
		owner = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			owner.loadingBar.setVisibility(View.GONE);
		} else {
			if (owner.loadingBar.getVisibility() == View.GONE) {
				owner.loadingBar.setVisibility(View.VISIBLE);
			}
			owner.loadingBar.setProgress(newProgress);
		}
	}

}
