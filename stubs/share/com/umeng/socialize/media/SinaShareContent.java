// Stand-in for the Umeng share SDK (not a served package): only the members the app calls.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
