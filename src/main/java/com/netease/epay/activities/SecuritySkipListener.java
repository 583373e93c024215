/*
 * Sets the account's skipped flag, which stops HomePageActivity's activation prompt, then closes
 * CheckSecurityActivity's popup.
 */
package com.netease.epay.activities;

import android.view.View;

import com.netease.epay.context.AppState;

class SecuritySkipListener implements View.OnClickListener {

    final CheckSecurityActivity activity;

    SecuritySkipListener(CheckSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppState.getAccountInfo().skipped = true;
        this.activity.dismissPopup();
    }

}
