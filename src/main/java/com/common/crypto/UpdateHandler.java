/*
 * Handler that passes each message's arg1 to the manager's updateProgress, so notification updates
 * run on the thread that built the UpdateManager.
 */
package com.common.crypto;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final UpdateManager manager;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        manager.updateProgress(msg.arg1);
    }

    UpdateHandler(UpdateManager manager) {
        this.manager = manager;
    }
}
