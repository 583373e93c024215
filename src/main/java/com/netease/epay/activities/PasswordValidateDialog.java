/*
 * Dialog that asks for the login password before the gesture setting changes. It carries the
 * revertToggle and enablingGesture flags, which its button listeners read back through the dialog
 * reference. It shows the current account id when one is known. The left button is wired to cancel
 * and the right button to confirm.
 */
package com.netease.epay.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.R;
import com.netease.epay.context.AppState;

class PasswordValidateDialog extends Dialog {
	final PasswordManagerActivity activity;
	final boolean revertToggle;
	final boolean enablingGesture;

	PasswordValidateDialog(PasswordManagerActivity activity, Context context,
			int theme, boolean revertToggle, boolean enablingGesture) {
		// The theme is handed straight to Dialog.
		super(context, theme);
		this.activity = activity;
		this.revertToggle = revertToggle;
		this.enablingGesture = enablingGesture;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_validate);
		// A transparent window background replaces the default dialog frame, so only the layout's
		// own drawing shows.
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		Button btnLeft = (Button) findViewById(R.id.btn_dialog_validate_left);
		Button btnRight = (Button) findViewById(R.id.btn_dialog_validate_right);
		final EditText etValidate = (EditText) findViewById(R.id.et_dialog_validate);
		TextView tv2 = (TextView) findViewById(R.id.tv_dialog_validate_msg2);
		// Both the account info and its id must be non-null; otherwise tv2 keeps the text from the
		// layout.
		if (AppState.getAccountInfo() != null
				&& AppState.getAccountInfo().getUserAccount().getAccountId() != null) {
			tv2.setText(AppState.getAccountInfo().getUserAccount().getAccountId());
		}

		btnLeft.setOnClickListener(new PasswordValidateCancelListener(this));
		btnRight.setOnClickListener(new PasswordValidateConfirmListener(this,
				etValidate));

	}
}
