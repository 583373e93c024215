package com.netease.epay.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.common.crypto.CommonUtils;

class ValidatePasswordConfirmListener
        implements View.OnClickListener {
    final EditText input;
    final ValidatePasswordDialog activity;

    ValidatePasswordConfirmListener(ValidatePasswordDialog activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    public void onClick(View v) {
        String password = this.input.getText().toString();
        // Empty input is refused locally. A toast shows, the dialog closes and the change reverts,
        // with no request sent.
        if (CommonUtils.isEmpty(password)) {
            Toast.makeText(this.activity.activity.self, "登录密码输入不能为空", 0).show();
            this.activity.activity.qrLoginDialog.dismiss();
            this.activity.activity.toggleQrLoginCheck();
            return;
        }
        // The request goes out before the dialog closes. No revert happens on this path.
        this.activity.activity.enableQrLogin(password);
        this.activity.activity.qrLoginDialog.dismiss();
    }
}
