/*
 * String constants used as preference keys; each constant's value is the literal key text.
 */
package com.belbeto.widget;

/**
 * 全局属性key
 * 
 * 
 */
public class PreferenceKeys {
	public static final String keyName = "name";
	public static final String keyNames = "names";
	public static final String keyIsLogin = "isLogin";
	// 是否第一次登陆
	public static final String keyIsFirstIn = "isFirstIn";

	public static final String keyHaveClientMsg = "haveClientMsg";

	// 是否有新的客户消息
	public static final String keyIsHaveNum = "isHaveNum";

	/**
	 * PreferenceCache rejects empty keys: its puts return false and its gets return the default.
	 */
	public static final String keyEmpty = "";

	public static final String keyUpdateVersion = "update_version";
}
