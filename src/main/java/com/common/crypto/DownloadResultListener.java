/*
 * Reacts to the finished download. On success it records the APK on the manager, announces
 * completion, opens the system installer and pushes 100% to the notification. Otherwise it removes
 * the download notification. A successful result without a file does nothing.
 */
package com.common.crypto;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.Toast;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.netease.epay.context.AppState;

class DownloadResultListener implements ResultListener {
    final UpdateManager manager;

    DownloadResultListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(TaskResult taskRet) {
        if (taskRet != null && taskRet.isSuccess() && taskRet instanceof DownloadResult) {
            DownloadResult result = (DownloadResult) taskRet;
            if (result.getFile() != null) {
                // Set before the 100% message is sent, because updateProgress builds the install
                // intent only when apkFile is non-null.
                manager.apkFile = result.getFile();
                Toast.makeText(AppState.getInstance().getContext(),
                        "下载完成", Toast.LENGTH_SHORT).show();

                Intent next = new Intent();
                next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                next.setAction(Intent.ACTION_VIEW);
                next.setDataAndType(Uri.fromFile(result.file),
                        "application/vnd.android.package-archive");

                manager.activity.startActivity(next);

                Message msg = Message.obtain();
                msg.arg1 = 100;
                manager.handler.sendMessage(msg);
            }
        } else {
            try {
                // A zero id means showDownloadNotification never ran, so there is nothing to
                // cancel; any error while cancelling is ignored.
                if (manager.notificationManager != null && manager.notificationId != 0) {
                    manager.notificationManager.cancel(manager.notificationId);
                }
            } catch (Exception e) {

            }
        }
    }
}
