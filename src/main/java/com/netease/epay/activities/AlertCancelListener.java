/*
 * Cancel handler for BaseActivity's loading alert: hideAlert closes it but keeps the instance,
 * unlike dismissAlert, which also drops it.
 */
package com.netease.epay.activities;

import android.content.DialogInterface;

class AlertCancelListener
        implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    AlertCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        this.activity.hideAlert();
    }
}
