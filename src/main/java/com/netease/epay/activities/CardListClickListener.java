/*
 * Closes the card list: pending tab requests are released and any alert dismissed before the
 * activity finishes.
 */
package com.netease.epay.activities;

import android.view.View;

class CardListClickListener implements View.OnClickListener
{
    final CardListActivity activity;

    CardListClickListener(CardListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.releaseTabRequests();
        activity.dismissAlert();
        activity.finish();
    }
}
