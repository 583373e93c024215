/*
 * Click handler for AccountSecurityActivity that closes the popup first and then opens the URL
 * from userStatus.getActiveUrl() for a result, tagged with the activity's requestCode.
 */
package com.netease.epay.activities;

import android.view.View;

import com.netease.epay.util.Navigator;

class AccountSecurityDetailClickListener
        implements View.OnClickListener {
    final AccountSecurityActivity activity;

    AccountSecurityDetailClickListener(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.dismissPopup();
        Navigator.openUrlForResult(this.activity.self, this.activity.userStatus.getActiveUrl(),
                this.activity.requestCode);
    }
}
