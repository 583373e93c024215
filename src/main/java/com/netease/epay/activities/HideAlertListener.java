package com.netease.epay.activities;

import android.content.DialogInterface;

/**
 * Cancel listener for the confirm popup. It hides the popup but keeps the instance.
 */
class HideAlertListener
        implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    HideAlertListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        this.activity.hidePopup();
    }
}
