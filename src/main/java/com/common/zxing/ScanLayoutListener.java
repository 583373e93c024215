/*
 * After the first layout pass, passes the scan area's height to the viewfinder exactly once,
 * guarded by the activity's layoutDone flag.
 */
package com.common.zxing;

import android.view.ViewTreeObserver;

class ScanLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CaptureActivity activity;

    ScanLayoutListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first keeps later layout passes from calling it again.
        activity.getWindow().getDecorView().getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        if (!activity.layoutDone) {
            activity.viewfinderView.setParentHeight(activity.scanParent.getHeight());
            activity.layoutDone = true;
        }
    }

}
