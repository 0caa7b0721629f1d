// Stand-in for the Umeng share SDK (not a served package): only the members the app calls.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
