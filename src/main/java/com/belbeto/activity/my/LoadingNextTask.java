/*
 * Runnable that calls the loading activity's loadNext when it runs.
 */
package com.belbeto.activity.my;

class LoadingNextTask implements Runnable {

	final LoadingActivity activity;

	LoadingNextTask(LoadingActivity loadingActivity) {
		activity = loadingActivity;
	}

	public void run() {
		activity.loadNext();
	}
}
