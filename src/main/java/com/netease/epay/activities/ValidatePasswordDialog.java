/*
 * Password dialog shown before QR login is turned on in AccountSecurityActivity. onCreate inflates
 * the layout, clears the window background and wires two buttons: cancel closes the dialog and
 * reverts the switch, while confirm checks the input and calls enableQrLogin. Both listeners close
 * the activity's qrLoginDialog field rather than this instance directly.
 */
package com.netease.epay.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.R;

class ValidatePasswordDialog
        extends Dialog {
    final AccountSecurityActivity activity;

    ValidatePasswordDialog(AccountSecurityActivity activity, Context context, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_validate);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        Button cancelButton = (Button) findViewById(R.id.btn_dialog_validate_left);
        Button confirmButton = (Button) findViewById(R.id.btn_dialog_validate_right);
        EditText editText = (EditText) findViewById(R.id.et_dialog_validate);
        TextView tvMsg = (TextView) findViewById(R.id.tv_dialog_validate_msg2);

        // A null accountState shows an empty line instead of throwing.
        tvMsg.setText(this.activity.accountState == null ? "" : this.activity.accountState.getAccountId());
        cancelButton.setOnClickListener(new ValidateDialogCancelClickListener(this));

        confirmButton.setText("确认开启");
        confirmButton.setOnClickListener(new ValidatePasswordConfirmListener(this, editText));
    }
}
