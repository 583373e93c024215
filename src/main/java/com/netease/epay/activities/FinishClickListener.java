/*
 * Cancel-button handler for the loading alert built by showLoading: it dismisses the alert and,
 * only when finishOnClick is set, also finishes the activity.
 */
package com.netease.epay.activities;

import android.view.View;

class FinishClickListener
        implements View.OnClickListener {
    final BaseActivity activity;
    final boolean finishOnClick;

    FinishClickListener(BaseActivity activity, boolean finishOnClick) {
        this.activity = activity;
        this.finishOnClick = finishOnClick;
    }

    public void onClick(View v) {
        this.activity.dismissAlert();
        if (this.finishOnClick) {
            this.activity.finish();
        }
    }
}
