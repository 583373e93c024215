package com.netease.epay.activities;

import android.view.View;

class ValidateDialogCancelClickListener
        implements View.OnClickListener {
    final ValidatePasswordDialog activity;

    ValidateDialogCancelClickListener(ValidatePasswordDialog activity) {
        this.activity = activity;
    }

    /**
     * Closes qrLoginDialog, then runs toggleQrLoginCheck, as every abandoned change does.
     */
    public void onClick(View v) {
        this.activity.activity.qrLoginDialog.dismiss();
        this.activity.activity.toggleQrLoginCheck();
    }
}
