// Stand-in for the Umeng share SDK (not a served package): only the members the app calls.
package com.umeng.socialize.media;

/**
 * Common base of the per-platform share contents.
 */
public class BaseShareContent {

    public String title;
    public String targetUrl;
    public String shareContent;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
}
