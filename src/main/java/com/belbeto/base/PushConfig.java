package com.belbeto.base;

import android.content.Context;

/**
 * Pushed quotes come over the network, so push is on while a network is available.
 */
public class PushConfig {

	public static boolean isPushEnabled(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}
}
