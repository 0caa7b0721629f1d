package com.telnorix.market;

public final class AppConfig {

	/**
	 * Compile-time constant, so code guarded by it is dropped when false.
	 */
	public static final boolean DEBUG = false;

	/**
	 * True sends every request to base.AppConfig.devServerHost; set at start by the
	 * market.devServer system property.
	 */
	public static boolean isDevServer = false;

	/**
	 * Set once the phone number has been sent (pref "isHaveNum").
	 */
	public static boolean numberSubmitted = false;

}
