/*
 * Button listener that only closes the activity's popup; the 407 notice dialog uses it.
 */
package com.common.zxing;

import android.view.View;

class DismissListener implements View.OnClickListener {

    final CaptureActivity activity;

    DismissListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPopup();
    }


}
