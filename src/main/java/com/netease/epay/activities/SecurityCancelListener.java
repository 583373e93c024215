package com.netease.epay.activities;

import android.view.View;

class SecurityCancelListener implements View.OnClickListener {

    final CheckSecurityActivity activity;

    SecurityCancelListener(CheckSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only closes the popup. AppState and the skipped flag stay unchanged.
        this.activity.dismissPopup();
    }

}
