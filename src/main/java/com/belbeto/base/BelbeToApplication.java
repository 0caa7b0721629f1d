package com.belbeto.base;

import android.app.Application;
import android.content.pm.PackageManager;

import com.belbeto.widget.mqtt.MQTTService;
import com.belbeto.widget.tools.ToolUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BelbeToApplication extends Application {

	/**
	 * The Java system property that points the app at a server and push broker on this machine:
	 * its value is that machine's loopback address, such as 127.0.0.1.
	 */
	public static final String DEV_SERVER_PROPERTY = "market.devServer";

	private static BelbeToApplication instance;

	public static BelbeToApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		String devServer = System.getProperty(DEV_SERVER_PROPERTY);
		if (devServer != null) {
			com.telnorix.market.AppConfig.isDevServer = true;
			AppConfig.devServerHost = "http://" + devServer + ":";
			MQTTService.SERVER_URI = "tcp://" + devServer + ":1883";
		}
		try {
			AppConfig.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		AppConfig.deviceId = ToolUtils.getDeviceId();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
