package com.belbeto.activity.my;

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
   * Hides the progress bar (8 is GONE) at 100 and shows it again for any lower value, so the next
   * page load brings it back.
   */
  @Override
  public void onProgressChanged(WebView paramWebView, int paramInt)
  {
    if (paramInt == 100)
    {
      this.activity.initTitle.setVisibility(8);
      return;
    }

    if (this.activity.initTitle.getVisibility() == 8) {
      this.activity.initTitle.setVisibility(0);
    }
    this.activity.initTitle.setProgress(paramInt);
  }
}
