/*
 * Runs when the splash delay ends. It clears hideSplashRunnable and then checks the account and
 * navigates.
 */
package com.netease.epay.activities;

class SplashTimeoutTask implements Runnable {

	final SplashActivity activity;

	SplashTimeoutTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideSplashRunnable = null;
		activity.checkAccountAndNavigate();
	}
}
