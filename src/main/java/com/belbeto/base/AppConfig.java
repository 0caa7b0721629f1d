package com.belbeto.base;

import com.belbeto.body.quotation.res.ImmediateResBody;

import java.util.ArrayList;

/**
 * Runtime state shared by the screens: the logged-in user's ckUid, token, nickname and face URL,
 * and the screen width and height in pixels.
 */
public class AppConfig {

	public static String ckUid = "";
	public static String token = "";
	public static String nickname = "";
	public static String faceUrl = "";

	/**
	 * The last quotes of every instrument, filled at start and on each last-close request.
	 */
	public static ArrayList<ImmediateResBody> immediateList = new ArrayList<ImmediateResBody>();

	public static String appVersion = "";
	public static String deviceId = "";
	public static String platformName = "android";
	public static String deviceName = android.os.Build.MODEL;
	public static String channelId = "official";

	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Hosts end with ":" because the port follows directly. The dev host is used while
	 * com.telnorix.market.AppConfig.isDevServer is set.
	 */
	public static String devServerHost = "http://127.0.0.1:";
	public static String apiServerHost = "http://trade-server.example:";
	public static String authServerHost = "http://auth-server.example:";
	public static String apiServerBase = "http://api-server.example:";

	public static String serviceAboutUrl = "http://www.example.com/service.html";
	public static String myServiceUrl = "http://www.example.com/myservice.html";

	/**
	 * The trading app that the title's "交易" opens, and where to get it.
	 */
	public static String packageName = "com.example.trade";
	public static String packageUrl = "http://www.example.com/trade.apk";

	public static String wechatAppId = "";
	public static String wechatAppSecret = "";
	public static String qqAppId = "";
	public static String appKey = "";
}
