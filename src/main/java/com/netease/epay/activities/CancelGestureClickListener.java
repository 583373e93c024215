/*
 * Click handler for the gesture screen's popup that only dismisses the popup and leaves login
 * state as it is.
 */
package com.netease.epay.activities;

import android.view.View;

class CancelGestureClickListener implements View.OnClickListener {
    final CheckHandGestureActivity activity;

    CancelGestureClickListener(CheckHandGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPopup();
    }
}
