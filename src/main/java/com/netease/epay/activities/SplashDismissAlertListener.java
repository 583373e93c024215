/*
 * Click listener that only closes the splash activity's current alert.
 */
package com.netease.epay.activities;

import android.view.View;

class SplashDismissAlertListener implements View.OnClickListener {

	final SplashActivity activity;

	SplashDismissAlertListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dismissAlert();
	}
}
