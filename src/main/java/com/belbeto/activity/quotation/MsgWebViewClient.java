/*
 * Loads every followed link in the same WebView; returning true tells the WebView the URL was
 * handled here.
 */
package com.belbeto.activity.quotation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MsgWebViewClient extends WebViewClient {

    final MsgDetailActivity activity;

    MsgWebViewClient(MsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
