/*
 * Touch handler for the use-other-account text. On finger down it logs an analytics event under
 * the gesture page name, then clears the saved login and returns to login.
 */
package com.netease.epay.activities;

import android.view.MotionEvent;
import android.view.View;

import com.netease.analytics.ThreadUtil;

class GestureOtherAccountTouchListener implements View.OnTouchListener {
    final CheckHandGestureActivity activity;

    GestureOtherAccountTouchListener(CheckHandGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ThreadUtil.getInstance().logEvent("手势密码登录-其他账户登录",
                        activity.statPage, "");
                activity.clearLoginAndExit();
                // Returning true consumes ACTION_DOWN; every other action returns false.
                return true;
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }
}
