package com.netease.epay.activities;

import android.content.DialogInterface;

/**
 * Cancel listener for the confirm popup. It drops the instance, so the next popup is built with
 * its own text and buttons.
 */
class PopupCancelListener
        implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    PopupCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        this.activity.dismissPopup();
    }
}
