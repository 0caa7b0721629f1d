/*
 * Hands out one shared Gson. The holder is created lazily under the class lock, so concurrent
 * first calls get the same instance.
 */
package com.belbeto.body.http.resbody;

import com.google.gson.Gson;

public class GsonHelper {

	private static GsonHelper instance;
	private final Gson gson = new Gson();

	public static synchronized GsonHelper getInstance() {
		if (instance == null) {
			instance = new GsonHelper();
		}
		return instance;
	}

	public Gson getGson() {
		return gson;
	}
}
