// Stand-in for the Umeng share SDK (not a served package): only the members the app calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    RENREN, DOUBAN
}
