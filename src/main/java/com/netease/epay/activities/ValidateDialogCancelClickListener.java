package com.netease.epay.activities;

import android.view.View;

class ValidateDialogCancelClickListener
        implements View.OnClickListener {
    final ValidatePasswordDialog dialog;

    ValidateDialogCancelClickListener(ValidatePasswordDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Closes qrLoginDialog, then runs toggleQrLoginCheck, as every abandoned change does.
     */
    public void onClick(View v) {
        this.dialog.activity.qrLoginDialog.dismiss();
        this.dialog.activity.toggleQrLoginCheck();
    }
}
