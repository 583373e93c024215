/*
 * Cancel button handler for CardDetailActivity's confirm popup; it only calls dismissPopup, which
 * closes the popup and drops it.
 */
package com.netease.epay.activities;

import android.view.View;

class CardDetailCancelClickListener
        implements View.OnClickListener {
    final CardDetailActivity activity;

    CardDetailCancelClickListener(CardDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.dismissPopup();
    }
}
