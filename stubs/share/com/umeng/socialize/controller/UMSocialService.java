// Stand-in for the Umeng share SDK (not a served package): only the members the app calls.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Keeps the last share content set; openShare hands its title, text and link to Android's own
 * share chooser instead of the SDK's share board.
 */
public class UMSocialService {

    private BaseShareContent content;

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareMedia(BaseShareContent content) {
        this.content = content;
    }

    public void openShare(Activity activity, boolean forceLogin) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        String title = "";
        if (content != null) {
            title = content.title;
            send.putExtra(Intent.EXTRA_SUBJECT, content.title);
            send.putExtra(Intent.EXTRA_TEXT, content.shareContent == null ? content.targetUrl
                    : content.shareContent + "\n" + content.targetUrl);
        }
        activity.startActivity(Intent.createChooser(send, title));
    }
}
