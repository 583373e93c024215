/*
 * Throttles download progress before posting it to the manager's handler, whose arg1 becomes the
 * notification percentage.
 */
package com.common.crypto;

import android.os.Message;

import com.common.async.ProgressListener;

class DownloadProgressListener implements ProgressListener {
    final UpdateManager manager;

    DownloadProgressListener(UpdateManager manager) {
        this.manager = manager;
        lastProgress = 0;
    }

    int lastProgress;

    @Override
    public void onProgress(int progress) {
        // Sends 0, 100, and any value more than 10 above the last one sent: from 0, calls of 5 and
        // 10 are dropped, 11 is sent, then 21 is dropped and 22 is sent.
        if (progress == 0 || progress - lastProgress > 10 || progress == 100) {
            lastProgress = progress;
            Message msg = Message.obtain();
            msg.arg1 = progress;
            manager.handler.sendMessage(msg);
        }
    }
}
