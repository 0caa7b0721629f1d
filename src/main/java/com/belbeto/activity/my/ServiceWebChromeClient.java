package com.belbeto.activity.my;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ServiceWebChromeClient extends WebChromeClient 
{
  final MyServiceActivity activity;

  ServiceWebChromeClient(MyServiceActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Hides the progress bar at 100 and shows it again for any lower value, so the next
   * page load brings it back.
   */
  @Override
  public void onProgressChanged(WebView view, int newProgress)
  {
    if (newProgress == 100)
    {
      this.activity.loadingBar.setVisibility(View.GONE);
      return;
    }

    if (this.activity.loadingBar.getVisibility() == View.GONE) {
      this.activity.loadingBar.setVisibility(View.VISIBLE);
    }
    this.activity.loadingBar.setProgress(newProgress);
  }
}
