/*
 * Confirm button of PasswordValidateDialog. The dialog is dismissed in every case. Empty input
 * shows a toast and reverts the checkbox the way cancel does. Otherwise the typed password and the
 * dialog's two flags are passed to requestPasswordCheck.
 */
package com.netease.epay.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.common.crypto.CommonUtils;

class PasswordValidateConfirmListener implements View.OnClickListener {

	final PasswordValidateDialog dialog;
	final EditText input;

	PasswordValidateConfirmListener(PasswordValidateDialog dialog, EditText input) {
		this.dialog = dialog;
		this.input = input;
	}

	@Override
	public void onClick(View v) {

		if (CommonUtils.isEmpty(input.getText().toString())) {
			Toast.makeText(dialog.activity.selfRef, "登录密码输入不能为空",
					Toast.LENGTH_SHORT).show();
			dialog.activity.passwordDialog.dismiss();
			if (dialog.revertToggle) {
				dialog.activity.toggleGestureCheckBox();
			}
		} else {
			dialog.activity.passwordDialog.dismiss();
			dialog.activity.requestPasswordCheck(input.getText().toString(),
					dialog.enablingGesture, dialog.revertToggle);
		}

	}

}
