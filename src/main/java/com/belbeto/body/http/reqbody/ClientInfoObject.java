package com.belbeto.body.http.reqbody;

import android.os.Build;

import com.belbeto.base.AppConfig;

public class ClientInfoObject {

    /**
     * Values are taken from AppConfig once, when the object is created. Later AppConfig changes
     * are not seen.
     */
    public String deviceId=AppConfig.deviceId;
    public String versionNumber=AppConfig.appVersion;
    public String versionType=AppConfig.platformName;
    public String clientIp=AppConfig.deviceName;
    public String refId=AppConfig.channelId;
    /**
     * For example, "4^9" on Android 9.
     */
    public String extend="4^"+ Build.VERSION.RELEASE;

}
