/*
 * Shows a message or a strategy article in a WebView and lets the user share it through the Umeng
 * social SDK. The isMsg extra decides which serialized body is read from the Intent. That body
 * supplies the title-bar text, the page URL, and the title, link and text for every share
 * platform. onActivityResult passes SSO login results back to the handler registered for the
 * request code, and onDestroy clears the share service's listeners.
 */
package com.belbeto.activity.quotation;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belbeto.base.AppConfig;
import com.belbeto.base.BaseActivity;
import com.belbeto.body.quotation.res.MsgDataBody;
import com.belbeto.body.quotation.res.StrategyDataBody;
import com.belbeto.widget.title.TitleBar;
import com.telnorix.market.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class MsgDetailActivity extends BaseActivity {

	private LinearLayout titleLayout;
	
	/**
	 * Only one of msgData and strategyData is read per launch, and isMsg decides which.
	 */
	private MsgDataBody msgData;
	private StrategyDataBody strategyData;
	private WebView webView;
	private String pageUrl;
	/**
	 * readIntent overwrites this default with the extra, which counts as true when it is absent.
	 */
	private boolean isMsg = false;
	/**
	 * Default bar title, replaced in readIntent by the body's title or cate_name.
	 */
	private String title = "信息详情";
	ProgressBar progressBar;

	/**
	 * One share service per activity, fetched by the "com.umeng.share" descriptor. setupShare
	 * fills it and onDestroy clears its listeners.
	 */
	final UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Order matters: readIntent sets title and isMsg, which initTitle and resolveUrl read, and
	 * pageUrl must be resolved before initWebView loads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_detail);
		// Renren and Douban are removed from this service's platforms before any share content is
		// set.
		shareService.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN);
		readIntent();
		initTitle();
		resolveUrl();
		initWebView();
		setupShare();
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.web);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		// pageUrl stays null when the chosen body is missing, because resolveUrl only assigns it
		// from a non-null body.
		webView.loadUrl(pageUrl);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		/* H5缓存 */
		settings.setDomStorageEnabled(true);
		// The app cache is capped at 8 MB, that is 1024 * 1024 * 8 = 8,388,608 bytes, and is kept
		// in the app's cache directory.
		settings.setAppCacheMaxSize(1024 * 1024 * 8);
		settings.setAppCachePath(getApplicationContext().getCacheDir()
				.getAbsolutePath());
		settings.setAppCacheEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);

		webView.setWebViewClient(new MsgWebViewClient(this));
		webView.setWebChromeClient(new MsgWebChromeClient(this));
	}

	private void resolveUrl() {
		// isMsg picks the source body. If that body is null, pageUrl keeps its previous value.
		if (isMsg) {
			if (msgData != null) {
				pageUrl = msgData.pageUrl;
			}
		} else {
			if (strategyData != null) {
				pageUrl = strategyData.pageUrl;
			}
		}
	}

	/**
	 * 取出intent 数据
	 */
	private void readIntent() {
		Intent intent = getIntent();
		// A launch without the "isMsg" extra is treated as a message and expects a MsgDataBody.
		isMsg = intent.getBooleanExtra("isMsg", true);
		if (isMsg) {
			msgData = (MsgDataBody) intent.getSerializableExtra(
					"MsgDataBody");
			// A message shows its own title in the bar, while a strategy shows its cate_name.
			title = msgData.title;
		} else {
			strategyData = (StrategyDataBody) intent.getSerializableExtra(
					"StrategyDataBody");
			title = strategyData.cate_name;
		}
	}

	private void initTitle() {
		titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		final TitleBar titleBar = new TitleBar(this);
		titleLayout.addView(titleBar);
		// The bar offers both back and share actions. MsgShareCallback receives this activity to
		// act on them.
		titleBar.showBackTitleWithShare(title);
		titleBar.setCallback(new MsgShareCallback(this));
	}

	private void setupShare() {
		// Registers the Sina, Tencent Weibo, QQ, QZone and WeChat handlers first, then sets one
		// share content for each of six platforms.
		initShareHandlers();

		String title;
		String targetUrl;
		String content;
		// A message shares its content text. A strategy shares its description, and its title (not
		// the cate_name shown in the bar) becomes the share title.
		if (isMsg) {
			title = msgData.title;
			targetUrl = msgData.pageUrl;
			content = msgData.content;
		} else {
			title = strategyData.title;
			targetUrl = strategyData.pageUrl;
			content = strategyData.description;
		}
		// A single icon object is reused by all six share contents.
		final UMImage icon = new UMImage(this, R.drawable.icon);
		// 设置微信好友分享内容
		WeiXinShareContent weChatSharer = new WeiXinShareContent();
		// 设置分享文字
		weChatSharer.setTitle(title);
		// 设置分享内容跳转URL
		weChatSharer.setTargetUrl(targetUrl);
		// 设置分享图片
		weChatSharer.setShareImage(icon);
		weChatSharer.setShareContent(content);
		// Each setShareMedia call registers a content of a different type for its own platform.
		shareService.setShareMedia(weChatSharer);
		// 设置朋友圈分享的内容
		CircleShareContent circleSharer = new CircleShareContent();
		circleSharer.setTitle(title);
		circleSharer.setShareContent(content);
		circleSharer.setShareImage(icon);
		circleSharer.setTargetUrl(targetUrl);
		shareService.setShareMedia(circleSharer);
		// 设置QQ空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setTargetUrl(targetUrl);
		qzone.setShareImage(icon);
		qzone.setTitle(title);
		qzone.setShareContent(content);
		shareService.setShareMedia(qzone);
		// 设置QQ分享内容
		QQShareContent qqshareContent = new QQShareContent();
		qqshareContent.setTitle(title);
		qqshareContent.setShareContent(content);
		qqshareContent.setShareImage(icon);
		qqshareContent.setTargetUrl(targetUrl);
		shareService.setShareMedia(qqshareContent);
		// 设置腾讯微博分享内容
		TencentWbShareContent tencentWeibo = new TencentWbShareContent();
		tencentWeibo.setTargetUrl(targetUrl);
		tencentWeibo.setTitle(title);
		tencentWeibo.setShareImage(icon);
		tencentWeibo.setShareContent(content);
		shareService.setShareMedia(tencentWeibo);
		// 设置新浪微博分享内容
		SinaShareContent sinaWeibo = new SinaShareContent();
		sinaWeibo.setShareContent(content);
		sinaWeibo.setTargetUrl(targetUrl);
		sinaWeibo.setShareImage(icon);
		sinaWeibo.setTitle(title);
		shareService.setShareMedia(sinaWeibo);
	}

	private void initShareHandlers() {
		// 设置新浪SSO handler
		shareService.getConfig().setSsoHandler(new SinaSsoHandler());
		// 设置腾讯微博SSO handler
		shareService.getConfig().setSsoHandler(new TencentWBSsoHandler());
		addQqHandlers();
		addWeixinHandlers();
	}

	private void addWeixinHandlers() {
		// WeChat gets two handlers built from the same AppConfig id and secret. The first is for
		// chat; the second is flagged with setToCircle(true) for Moments.
		UMWXHandler wxHandler = new UMWXHandler(this, AppConfig.wechatAppId,
				AppConfig.wechatAppSecret);
		wxHandler.addToSocialSDK();

		// 添加微信朋友圈平台
		UMWXHandler wxCircleHandler = new UMWXHandler(this,
				AppConfig.wechatAppId, AppConfig.wechatAppSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	private void addQqHandlers() {
		// QQ and QZone each get their own handler, built from the same qqAppId and appKey.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				AppConfig.qqAppId, AppConfig.appKey);
		qqSsoHandler.addToSocialSDK();
		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				AppConfig.qqAppId, AppConfig.appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		shareService.getConfig().cleanListeners();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO logins return through this activity's result. The handler registered for requestCode
		// receives the result, and codes with no handler are ignored.
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
