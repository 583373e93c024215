package com.netease.epay.activities;

import android.view.View;

import com.netease.epay.context.AppState;

class ActivationLaterClickListener
        implements View.OnClickListener {
    final AccountSecurityActivity activity;

    ActivationLaterClickListener(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets hasPrompedUnRegistered on the shared callback, then closes and drops the popup.
     */
    public void onClick(View v) {
        AppState.getCallback().hasPrompedUnRegistered = true;
        this.activity.dismissPopup();
    }
}
