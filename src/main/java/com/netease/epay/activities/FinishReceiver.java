/*
 * Receiver that each BaseActivity registers for RECEIVED_ACTION; it hands the broadcast's "bundle"
 * extra to finishIfRequested, which finishes the activity when finish is true.
 */
package com.netease.epay.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver
        extends BroadcastReceiver {
    final BaseActivity activity;

    FinishReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BaseActivity.RECEIVED_ACTION)) {
            this.activity.finishIfRequested(intent.getBundleExtra("bundle"));
        }
    }
}
