/*
 * Runnable that calls the loading activity's initData when it runs.
 */
package com.belbeto.activity.my;

class LoadingInitTask implements Runnable {
	final LoadingActivity activity;

	LoadingInitTask(LoadingActivity loadingActivity) {
		activity = loadingActivity;
	}

	public void run() {
		activity.initData();
	}
}
