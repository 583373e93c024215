/*
 * Cancel button on the waiting message shown while a login request is sent; it only dismisses the
 * alert.
 */
package com.common.zxing;

import android.view.View;

class LoadingCancelListener implements View.OnClickListener {

    final CaptureActivity activity;

    LoadingCancelListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissAlert();
    }

}
