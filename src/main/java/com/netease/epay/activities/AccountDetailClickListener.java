/*
 * Click handler for AccountDetailActivity that only calls dismissPopup, which closes the confirm
 * popup and drops the instance so the next one is built new.
 */
package com.netease.epay.activities;

import android.view.View;

class AccountDetailClickListener
        implements View.OnClickListener {
    final AccountDetailActivity activity;

    AccountDetailClickListener(AccountDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.dismissPopup();
    }
}
