/*
 * Closes the popup, then closes and reopens the camera, so scanning starts again with a new decode
 * handler.
 */
package com.common.zxing;

import android.view.View;

class RestartScanListener implements View.OnClickListener {

    final CaptureActivity activity;

    RestartScanListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPopup();
        activity.closeCamera();
        activity.startScanning();
    }

}
