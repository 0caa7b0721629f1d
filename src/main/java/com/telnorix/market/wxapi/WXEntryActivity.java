/*
 * Takes all behaviour from WXCallbackActivity and adds none.
 */
package com.telnorix.market.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {}
