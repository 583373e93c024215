/*
 * One-shot layout listener for SetHandGestureActivity that redraws the hint view once the window
 * has been laid out.
 */
package com.netease.epay.activities;

import android.view.ViewTreeObserver;

import com.common.log.Logger;

class SetGestureLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    final SetHandGestureActivity activity;

    SetGestureLayoutListener(SetHandGestureActivity activity) {
        this.activity = activity;
    }

    public void onGlobalLayout() {
        // The listener removes itself first, so it runs on the first layout pass only; gestureFlag
        // also stops a second invalidate if it is added again.
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        Logger.verbose("onGlobalLayout", "onGlobalLayout SetHandGestureActivity");

        if (!this.activity.gestureFlag) {
            this.activity.hintView.invalidate();
            this.activity.gestureFlag = true;
        }
    }
}
