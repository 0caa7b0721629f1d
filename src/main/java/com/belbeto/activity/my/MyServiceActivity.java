/*
 * Loads AppConfig.myServiceUrl into a WebView with JavaScript and DOM storage enabled.
 * ServiceWebViewClient and ServiceWebChromeClient both receive this activity, and loadingBar is
 * package-visible so the chrome client can drive it. The title bar's back button is handled by
 * MyServiceCloseListener.
 */
package com.belbeto.activity.my;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belbeto.base.AppConfig;
import com.belbeto.base.BaseActivity;
import com.belbeto.widget.title.TitleBar;
import com.telnorix.market.R;

/**
 * 我的服务：网页
 */
public class MyServiceActivity extends BaseActivity {

	ProgressBar loadingBar;// 加载进度条，ServiceWebChromeClient 使用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myservice);
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		TitleBar titleBar = new TitleBar(this);
		titleLayout.addView(titleBar);
		titleBar.showBackTitle("我的服务");
		titleBar.setCallback(new MyServiceCloseListener(this));

		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		WebView webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new ServiceWebViewClient(this));
		webView.setWebChromeClient(new ServiceWebChromeClient(this));
		// The clients are set before loadUrl so they see this first load too.
		webView.loadUrl(AppConfig.myServiceUrl);
	}
}
