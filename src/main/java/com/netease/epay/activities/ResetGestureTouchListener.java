/*
 * Touch handler for SetHandGestureActivity's redraw control: on a finger press it logs the event,
 * resets the hint to 0, clears the hint view's selection, hides the reset layout and sets the hint
 * view's tag to 0.
 */
package com.netease.epay.activities;

import android.view.MotionEvent;
import android.view.View;

import com.netease.analytics.ThreadUtil;

class ResetGestureTouchListener
        implements View.OnTouchListener {
    final SetHandGestureActivity activity;

    ResetGestureTouchListener(SetHandGestureActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean isClick = false;
        // Only ACTION_DOWN returns true, so the reset runs once per touch and later events of the
        // same gesture report false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isClick = true;
            ThreadUtil.getInstance().trackEvent("设置手势密码（确认）-重新绘制图案", this.activity.titleText, "");

            this.activity.updateHint(0);
            this.activity.hintView.setSelectedList(null);
            this.activity.resetHintLayout.setVisibility(View.INVISIBLE);
            this.activity.hintView.setTag(0);
        }
        return isClick;
    }
}
