/*
 * Confirm button of the login confirm dialog: it logs an analytics event, closes the popup, then
 * sends the confirming request through confirmQrLogin.
 */
package com.common.zxing;

import android.view.View;

import com.netease.analytics.ThreadUtil;

class ConfirmLoginListener implements View.OnClickListener {

    final CaptureActivity activity;

    ConfirmLoginListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ThreadUtil.getInstance().logEvent("扫码-确认登录PC", activity.scanPageId, "");
        activity.dismissPopup();
        activity.confirmQrLogin();
    }

}
