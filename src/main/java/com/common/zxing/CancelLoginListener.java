/*
 * Cancel button of the login confirm dialog: it logs an analytics event under the scan page id,
 * closes the popup and ends the scan screen.
 */
package com.common.zxing;

import android.view.View;

import com.netease.analytics.ThreadUtil;

class CancelLoginListener implements View.OnClickListener {

    final CaptureActivity activity;

    CancelLoginListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ThreadUtil.getInstance().logEvent("扫码-取消登录PC", activity.scanPageId, "");
        activity.dismissPopup();
        activity.finish();
    }

}
