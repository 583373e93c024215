package com.netease.epay.activities;

import android.view.View;

/**
 * This button handler only closes the current alert.
 */
class ValidateLoginFirstClickListener implements View.OnClickListener {

	final ValidateLoginActivity activity;

	ValidateLoginFirstClickListener(ValidateLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dismissAlert();
	}
}
