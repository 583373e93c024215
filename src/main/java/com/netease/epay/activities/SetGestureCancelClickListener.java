/*
 * Cancel handler for SetHandGestureActivity's confirm popup; it calls dismissPopup, which closes
 * the popup and clears its reference.
 */
package com.netease.epay.activities;

import android.view.View;

class SetGestureCancelClickListener
        implements View.OnClickListener {
    final SetHandGestureActivity activity;

    SetGestureCancelClickListener(SetHandGestureActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.dismissPopup();
    }
}
