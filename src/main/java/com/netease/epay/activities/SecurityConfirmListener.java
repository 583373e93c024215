package com.netease.epay.activities;

import android.view.View;

import com.netease.epay.context.AppState;
import com.netease.epay.util.Navigator;

class SecurityConfirmListener implements View.OnClickListener {

    final CheckSecurityActivity activity;

    SecurityConfirmListener(CheckSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // State is switched off and this screen closed before the gesture lock opens for the
        // current account.
        AppState.setEnabled(false);
        this.activity.closeActivity();

        Navigator.openHandGestureLock(this.activity.self, AppState.getCallback().getAccountId());
    }

}
