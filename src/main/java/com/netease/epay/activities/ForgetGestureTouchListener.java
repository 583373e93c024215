/*
 * Touch listener for the forgot-gesture link of CheckHandGestureActivity: on finger down it
 * records an analytics event and shows a confirm dialog whose buttons run the activity's cancel
 * and reset listeners.
 */
package com.netease.epay.activities;

import android.view.MotionEvent;
import android.view.View;

import com.netease.analytics.ThreadUtil;

class ForgetGestureTouchListener implements View.OnTouchListener {
    final CheckHandGestureActivity activity;

    ForgetGestureTouchListener(CheckHandGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acting on ACTION_DOWN opens the dialog at touch start rather than on release; other
        // actions return false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ThreadUtil.getInstance().trackEvent("手势密码登录-忘记手势密码", activity.statPage, "");
            activity.showConfirmDialog("取消", "确定", "忘记手势密码，需要重新登录。",
                    activity.cancelClickListener, activity.resetClickListener);
            return true;
        } else {
            return false;
        }
    }
}
