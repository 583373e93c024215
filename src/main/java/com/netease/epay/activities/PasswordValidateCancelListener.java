/*
 * Cancel button of PasswordValidateDialog. It dismisses the activity's passwordDialog and, if the
 * dialog was built with revertToggle, flips the gesture checkbox back.
 */
package com.netease.epay.activities;

import android.view.View;

class PasswordValidateCancelListener implements View.OnClickListener {

	final PasswordValidateDialog dialog;

	PasswordValidateCancelListener(PasswordValidateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.activity.passwordDialog.dismiss();
		if (dialog.revertToggle) {
			dialog.activity.toggleGestureCheckBox();
		}
	}

}
