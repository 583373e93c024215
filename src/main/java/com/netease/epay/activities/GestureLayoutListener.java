/*
 * Sets the gesture screen's layoutReady flag on the first global layout pass and unregisters
 * itself first, so later passes never reach it.
 */
package com.netease.epay.activities;

import android.view.ViewTreeObserver;

class GestureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CheckHandGestureActivity activity;

    GestureLayoutListener(CheckHandGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.getWindow().getDecorView().getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        if (!activity.layoutReady) {
            activity.layoutReady = true;
        }
    }
}
