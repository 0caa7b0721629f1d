// Stand-in for the Umeng share SDK (not a served package): only the members the app calls.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
