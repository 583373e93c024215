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
        // State is switched off and the popup closed before the activation page opens.
        AppState.setEnabled(false);
        this.activity.dismissPopup();

        Navigator.openWebUrl(this.activity.self, AppState.getAccountInfo().getActiveUrl());
    }

}
