/*
 * Shows the service and usage terms page in a WebView. onCreate sets the layout, and loadTermsPage
 * adds the title bar, finds the WebView and progress bar, starts loading
 * AppConfig.serviceAboutUrl, and then applies settings and attaches clients. TermsWebViewClient
 * and TermsWebChromeClient receive the activity, and the package-private loadingBar is reachable
 * from them.
 */
package com.belbeto.activity.my;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belbeto.base.AppConfig;
import com.belbeto.base.BaseActivity;
import com.belbeto.widget.title.TitleBar;
import com.telnorix.market.R;

/**
 * @Title: 注册模块=服务与使用条款
 * 
 */
public class ServiceUseTreamActivity extends BaseActivity {

	private WebView webView;// 显示服务条款
	ProgressBar loadingBar;// 加载进度条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById in loadTermsPage can find the WebView and
		// the progress bar.
		setContentView(R.layout.activity_myservice);
		loadTermsPage();
	}

	/**
	 * 功能: 初始化并加载服务条款网页
	 */
	private void loadTermsPage() {
		initTitle();
		webView = (WebView) findViewById(R.id.web);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		// The load starts before the settings and clients below are set.
		webView.loadUrl(AppConfig.serviceAboutUrl);
		WebSettings websettings = webView.getSettings();
		websettings.setLoadWithOverviewMode(true);
		websettings.setUseWideViewPort(true);
		websettings.setJavaScriptEnabled(true);
		websettings.setDomStorageEnabled(true);
		// 1024 * 1024 * 8 is 8,388,608 bytes, an 8 MB app cache limit, kept in the cache directory
		// set next.
		websettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String cacheDir = this.getApplicationContext().getCacheDir()
				.getAbsolutePath();
		websettings.setAppCachePath(cacheDir);
		websettings.setAppCacheEnabled(true);
		websettings.setAllowFileAccess(true); // Sets whether this WebView
												// should allow access to files
		websettings.setDatabaseEnabled(true);
		websettings.setDomStorageEnabled(true);
		websettings.setGeolocationEnabled(true);

		webView.setWebViewClient(new TermsWebViewClient(this));
		webView.setWebChromeClient(new TermsWebChromeClient(this));
	}

	/**
	 * 功能: 初始化标题
	 */
	private void initTitle() {
		// The title bar is added into ll_title in code, and its back button goes to
		// ServiceCloseListener.
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		TitleBar titleBar = new TitleBar(this);
		titleLayout.addView(titleBar);
		titleBar.showBackTitle("服务与使用条款");
		titleBar.setCallback(new ServiceCloseListener(this));
	}
}
