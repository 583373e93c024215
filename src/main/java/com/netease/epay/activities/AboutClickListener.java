/*
 * Click handler for AboutActivity that calls cancelUpdate and then dismissAlert, so the loading
 * alert closes once the update is called off.
 */
package com.netease.epay.activities;

import android.view.View;

class AboutClickListener
        implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.cancelUpdate();
        this.activity.dismissAlert();
    }
}
