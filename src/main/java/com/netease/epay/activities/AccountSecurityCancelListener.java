/*
 * Cancel handler for an AccountSecurityActivity dialog: a cancel, such as a back press, runs
 * toggleQrLoginCheck, the same call the QR login callbacks make when their request fails.
 */
package com.netease.epay.activities;

import android.content.DialogInterface;

class AccountSecurityCancelListener
        implements DialogInterface.OnCancelListener {
    final AccountSecurityActivity activity;

    AccountSecurityCancelListener(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancelling the dialog abandons the change, so toggleQrLoginCheck runs.
     */
    public void onCancel(DialogInterface dialog) {
        this.activity.toggleQrLoginCheck();
    }
}
