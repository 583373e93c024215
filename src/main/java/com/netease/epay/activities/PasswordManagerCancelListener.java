/*
 * When the password dialog is cancelled, the gesture checkbox is flipped once more to reverse the
 * earlier change, but only when revertToggle is set.
 */
package com.netease.epay.activities;

import android.content.DialogInterface;

class PasswordManagerCancelListener implements DialogInterface.OnCancelListener {

	final PasswordManagerActivity activity;
	final boolean revertToggle;

	PasswordManagerCancelListener(PasswordManagerActivity activity, boolean revertToggle) {
		this.activity = activity;
		this.revertToggle = revertToggle;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (revertToggle) {
			activity.toggleGestureCheckBox();
		}
	}
}
