package com.belbeto.activity.my;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ServiceWebChromeClient extends WebChromeClient 
{
  final MyServiceActivity activity;

  ServiceWebChromeClient(MyServiceActivity paramMyServiceActivity)
  {
    this.activity = paramMyServiceActivity;
  }

  /**
   * Hides the progress bar at 100 and shows it again for any lower value, so the next
   * page load brings it back.
   */
  @Override
  public void onProgressChanged(WebView paramWebView, int paramInt)
  {
    if (paramInt == 100)
    {
      this.activity.initTitle.setVisibility(View.GONE);
      return;
    }

    if (this.activity.initTitle.getVisibility() == View.GONE) {
      this.activity.initTitle.setVisibility(View.VISIBLE);
    }
    this.activity.initTitle.setProgress(paramInt);
  }
}
