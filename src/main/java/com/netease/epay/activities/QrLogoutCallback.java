/*
 * Result handler for turning off QR login: success stores status 0 on the shared account info, and
 * any failure reverts the switch through toggleQrLoginCheck without a toast.
 */
package com.netease.epay.activities;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.log.Logger;
import com.netease.epay.context.AppState;

class QrLogoutCallback
        implements ResultListener {
    final AccountSecurityActivity activity;

    QrLogoutCallback(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    public void onResult(TaskResult result) {
        if (result.isSuccess()) {
            Logger.debug("AccountSecurityActivity. qrLogin : Close Succ . Now status is 0 (close) ");
            AppState.getAccountInfo().setQuickMarkLoginStatus(0);
            return;
        }
        this.activity.toggleQrLoginCheck();
    }
}
