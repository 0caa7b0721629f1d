// Stand-in for the Umeng share SDK (not a served package): only the members the app calls.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
