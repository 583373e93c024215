/*
 * Click handler used by showTip's single button; it calls dismissPopup, which closes the popup and
 * clears the reference.
 */
package com.netease.epay.activities;

import android.view.View;

class DismissPopupClickListener
        implements View.OnClickListener {
    final BaseActivity activity;

    DismissPopupClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.dismissPopup();
    }
}
