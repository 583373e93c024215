/*
 * Confirm handler for the lockout dialog: it dismisses the popup, then sends the user to
 * forgot-password and closes the gesture screen.
 */
package com.netease.epay.activities;

import android.view.View;

class ForgetPasswordClickListener implements android.view.View.OnClickListener {
    final CheckHandGestureActivity activity;

    ForgetPasswordClickListener(CheckHandGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPopup();
        activity.gotoForgetPassword();
    }
}
