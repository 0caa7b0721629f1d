package com.belbeto.activity.my;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ServiceWebViewClient extends WebViewClient
{
  final MyServiceActivity activity;

  ServiceWebViewClient(MyServiceActivity paramMyServiceActivity)
  {
    this.activity = paramMyServiceActivity;
  }

  /**
   * Keeps every link inside this WebView; returning true means the host has already handled the
   * load.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    paramWebView.loadUrl(paramString);
    return true;
  }
}
