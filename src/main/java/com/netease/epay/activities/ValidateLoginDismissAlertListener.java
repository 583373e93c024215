/*
 * Click listener that closes the alert shown by ValidateLoginActivity and does nothing else.
 */
package com.netease.epay.activities;

import android.view.View;

class ValidateLoginDismissAlertListener implements View.OnClickListener {

	final ValidateLoginActivity activity;

	ValidateLoginDismissAlertListener(ValidateLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dismissAlert();
	}
}
