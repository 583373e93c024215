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
     * Sets hasPrompedUnRegistered on the shared account info, then closes and drops the popup.
     */
    public void onClick(View v) {
        AppState.getAccountInfo().hasPrompedUnRegistered = true;
        this.activity.dismissPopup();
    }
}
