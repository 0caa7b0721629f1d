// Stand-in for the Umeng share SDK (not a served package): only the members the app calls.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Platforms and SSO handlers are not kept: sharing goes through the system chooser.
 */
public class SocializeConfig {

    private static final SocializeConfig config = new SocializeConfig();

    public static SocializeConfig getSocializeConfig() {
        return config;
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }

    public void cleanListeners() {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
