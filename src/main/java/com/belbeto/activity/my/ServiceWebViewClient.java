/*
 * Keeps link navigation inside the same WebView: each requested URL is loaded into the view, and
 * returning true tells WebView the app handled it.
 */
package com.belbeto.activity.my;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ServiceWebViewClient extends WebViewClient
{
  final MyServiceActivity activity;

  ServiceWebViewClient(MyServiceActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    view.loadUrl(url);
    return true;
  }
}
