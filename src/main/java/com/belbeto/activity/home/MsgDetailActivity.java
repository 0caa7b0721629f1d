/*
 * Opens a web page passed by the launching Intent in a WebView and sets up Umeng social sharing of
 * that page. readIntent must run before initTitleBar, initWebView and share, because all three
 * read the title, url and content fields it fills. share registers SSO handlers first, then gives
 * every platform the same title, link, text and app icon. The socialService field is shared by
 * that setup, by onDestroy, which clears its listeners, and by onActivityResult, which routes SSO
 * login results to the matching handler.
 */
package com.belbeto.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belbeto.base.BaseActivity;
import com.belbeto.base.Constants;
import com.belbeto.body.quotation.res.MsgDataBody;
import com.belbeto.body.quotation.res.StrategyDataBody;
import com.belbeto.widget.title.TitleBarView;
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
    private WebView webView;
    private MsgDataBody msgData;
    private StrategyDataBody strategyData;
    ProgressBar progressBar;
    private LinearLayout titleLayout;

    /**
     * Obtained once per activity instance under the "com.umeng.share" descriptor and used by every
     * share and SSO call below.
     */
    final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * These defaults are overwritten by readIntent, even with null when an extra is missing.
     */
    private String title = "信息详情", url = "", content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);

        //删除集成的多余的分享平台
        socialService.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
        readIntent();
        initTitleBar();
        initWebView();
        share();
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.web);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        webView.loadUrl(url);
        //设置webview的属性 开始
        WebSettings settings = webView.getSettings();
        // 设置与Js交互的权限
        settings.setJavaScriptEnabled(true);
        // 设置数据源自适应手机
        settings.setLoadWithOverviewMode(true);
        // Together with overview mode, a wide viewport lets the page lay out at its own viewport
        // width and open zoomed out to fit the screen.
        settings.setUseWideViewPort(true);

        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        //set MAX AppCache size
        settings.setAppCacheMaxSize(1024 * 1024 * 8);

        //set path to app Cache
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());

        //set AppCacheEnabled
        settings.setAppCacheEnabled(true);

        //Wether allow access to file
        settings.setAllowFileAccess(true);

        //开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        //Set GeolocationEnabled
        settings.setGeolocationEnabled(true);

        // 设置 WebChromeClient 对象和 WebViewClient 对象
        webView.setWebViewClient(new MyWebViewClient(this));
        webView.setWebChromeClient(new MyWebChromeClient(this));
    }

    //读取传递过来的值
    private void readIntent() {
        Intent intent = getIntent();
        // getStringExtra returns null for an absent key, so a caller that omits "title", "url" or
        // "content" leaves a null page title, page address or share text.
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        content = intent.getStringExtra("content");
    }

    private void initTitleBar() {
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);

        TitleBarView barView = new TitleBarView(this);
        titleLayout.addView(barView);
        barView.setPageTitle(title);
        barView.setCallback(new MsgDetailTitleCallback(this));
    }


    /**
     * 分享的方法
     */
    private void share() {
        // 配置SSO
        initSsoHandlers();

        // SSO handlers are registered before any content; this single image, built from the app
        // icon resource, is attached to all six platform contents below.
        UMImage urlImage = new UMImage(this, R.mipmap.icon);

        //设置微信的标题
        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        // Each block below builds one platform's content from the same four values and hands it to
        // setShareMedia, so title, link, text and image match on every platform.
        weiXinShareContent.setTitle(title);
        // 设置title被点击后的跳转链接
        weiXinShareContent.setTargetUrl(url);
        weiXinShareContent.setShareImage(urlImage);
        // 设置分享文字
        weiXinShareContent.setShareContent(content);
        socialService.setShareMedia(weiXinShareContent);

        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(title);
        circleMedia.setShareContent(content);
        circleMedia.setShareImage(urlImage);
        circleMedia.setTargetUrl(url);
        socialService.setShareMedia(circleMedia);

        //创建QQ空间分享的内容
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTargetUrl(url);
        qzone.setShareImage(urlImage);
        qzone.setTitle(title);
        qzone.setShareContent(content);
        socialService.setShareMedia(qzone);

        //创建QQ分享的内容
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content);
        qqShareContent.setShareImage(urlImage);
        qqShareContent.setTargetUrl(url);
        socialService.setShareMedia(qqShareContent);
        //创建腾讯微博分享的内容
        TencentWbShareContent tencentWbShareContent = new TencentWbShareContent();
        tencentWbShareContent.setTargetUrl(url);
        tencentWbShareContent.setTitle(title);
        tencentWbShareContent.setShareImage(urlImage);
        tencentWbShareContent.setShareContent(content);
        socialService.setShareMedia(tencentWbShareContent);


        //创建新浪微博分享的内容
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setShareContent(content);
        sinaShareContent.setTargetUrl(url);
        sinaShareContent.setShareImage(urlImage);
        sinaShareContent.setTitle(title);
        socialService.setShareMedia(sinaShareContent);
    }

    /**
     * Sina and Tencent Weibo handlers are set on the service config directly, while the QQ, QZone
     * and WeChat handlers are built with app credentials from Constants and join through
     * addToSocialSDK.
     */
    private void initSsoHandlers() {
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());
        socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());
        initQqHandlers();
        initWeChat();
    }

    private void initWeChat() {
        // 微信分享
        UMWXHandler wxMsgHandler = new UMWXHandler(this, Constants.WEI_XIN_APPID, Constants.WEI_XIN_APPKEY);
        wxMsgHandler.addToSocialSDK();
        //朋友圈的功能
        UMWXHandler wxCircleHandler = new UMWXHandler(this, Constants.WEI_XIN_APPID, Constants.WEI_XIN_APPKEY);
        // Both WeChat handlers use the same app ID and key; only this flag makes the second one
        // target the friend-circle feed instead of a chat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    private void initQqHandlers() {
        // 参数1为当前Activity, 参数2为开发者在QQ互联申请的APP ID, 参数3为开发者在QQ互联申请的APP kEY.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, Constants.QQ_APP_ID, Constants.QQ_APP_KEY);
        qqSsoHandler.addToSocialSDK();
        // QZone reuses the QQ app ID and key, so both QQ targets depend on the same pair of
        // constants.
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, Constants.QQ_APP_ID, Constants.QQ_APP_KEY);
        qZoneSsoHandler.addToSocialSDK();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listeners held by the service config when the page is destroyed, so they stop
        // referring to this activity.
        socialService.getConfig().cleanListeners();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        // SSO logins return through onActivityResult; the request code identifies the registered
        // handler that started the login, and results for any other request find no handler and
        // are ignored here.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
