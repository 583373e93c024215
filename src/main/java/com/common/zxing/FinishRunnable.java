/*
 * Runnable whose run ends the scan activity it holds.
 */
package com.common.zxing;

class FinishRunnable implements Runnable {

    final CaptureActivity activity;

    FinishRunnable(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
