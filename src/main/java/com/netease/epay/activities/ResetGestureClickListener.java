/*
 * Dismisses the popup, then clears the stored login data and opens the login screen as root,
 * ending the gesture screen.
 */
package com.netease.epay.activities;

import android.view.View;

class ResetGestureClickListener implements View.OnClickListener {
    final CheckHandGestureActivity activity;

    ResetGestureClickListener(CheckHandGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPopup();
        activity.clearLoginAndExit();
    }
}
