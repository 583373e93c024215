/*
 * Closes the popup, opens the account security screen and restarts scanning; closeCamera runs
 * before startScanning so the decode handler is rebuilt.
 */
package com.common.zxing;

import android.view.View;

import com.netease.epay.util.Navigator;

class SecuritySettingsListener implements View.OnClickListener {


    final CaptureActivity activity;

    SecuritySettingsListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPopup();
        Navigator.openAccountSecurity(activity.activity);
        activity.closeCamera();
        activity.startScanning();
    }

}
