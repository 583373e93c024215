package com.netease.epay.activities;

import android.view.View;

/**
 * This button handler only closes the current alert.
 */
class SplashRetryClickListener implements View.OnClickListener {

	final SplashActivity activity;

	SplashRetryClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dismissAlert();
	}
}
