/*
 * Click listener that closes the popup shown by ValidateLoginActivity and does nothing else.
 */
package com.netease.epay.activities;

import android.view.View;

class ValidateLoginDismissPopupListener implements View.OnClickListener {

	final ValidateLoginActivity activity;

	ValidateLoginDismissPopupListener(ValidateLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dismissPopup();
	}
}
