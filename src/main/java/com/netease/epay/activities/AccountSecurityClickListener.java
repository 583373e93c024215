/*
 * Click handler for AccountSecurityActivity that calls dismissPopup, which closes the confirm
 * popup and clears its reference.
 */
package com.netease.epay.activities;

import android.view.View;

class AccountSecurityClickListener
        implements View.OnClickListener {
    final AccountSecurityActivity activity;

    AccountSecurityClickListener(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.dismissPopup();
    }
}
