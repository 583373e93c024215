package com.netease.epay.activities;

import android.view.View;

/**
 * This button handler only closes the current alert.
 */
class SplashRetryClickListener implements View.OnClickListener {

	final SplashActivity activity;

	SplashRetryClickListener(SplashActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View view) {
		activity.dismissAlert();
	}
}
