/*
 * Handles a pick from a dialog listing a contact's phone numbers. It closes the dialog and fills
 * the phone field with the number at the chosen position, so contactPhones must match the dialog's
 * item order.
 */
package com.netease.epay.activities;

import android.content.DialogInterface;

class PrepayContactPhoneListener implements DialogInterface.OnClickListener {

	final PrepayActivity activity;

	PrepayContactPhoneListener(PrepayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int position) {
		dialog.dismiss();
		activity.fillPhone((String) activity.contactPhones.get(position));
	}
}
