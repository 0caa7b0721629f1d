package com.telnorix.market;

public final class AppConfig {

	/**
	 * Compile-time constant, so code guarded by it is dropped when false.
	 */
	public static final boolean DEBUG = false;

}
