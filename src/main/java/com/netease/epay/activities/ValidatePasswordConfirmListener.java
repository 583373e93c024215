/*
 * Confirm handler of the QR-login password dialog: it reads the typed password and passes it to
 * enableQrLogin.
 */
package com.netease.epay.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.common.crypto.CommonUtils;

class ValidatePasswordConfirmListener
        implements View.OnClickListener {
    final EditText input;
    final ValidatePasswordDialog dialog;

    ValidatePasswordConfirmListener(ValidatePasswordDialog dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    public void onClick(View v) {
        String password = this.input.getText().toString();
        // An empty entry is not sent: a toast asks for the password, the dialog closes and the
        // switch reverts through toggleQrLoginCheck.
        if (CommonUtils.isEmpty(password)) {
            Toast.makeText(this.dialog.activity.self, "登录密码输入不能为空", Toast.LENGTH_SHORT).show();
            this.dialog.activity.qrLoginDialog.dismiss();
            this.dialog.activity.toggleQrLoginCheck();
            return;
        }
        // enableQrLogin is called before the dialog closes, and the switch is not reverted on this
        // path.
        this.dialog.activity.enableQrLogin(password);
        this.dialog.activity.qrLoginDialog.dismiss();
    }
}
