/*
 * Result handler for turning on QR login from AccountSecurityActivity. Success stores status 1 on
 * the shared account info. On failure it either reverts the switch through toggleQrLoginCheck and
 * shows a toast, or leaves the switch as it is.
 */
package com.netease.epay.activities;

import android.widget.Toast;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.log.Logger;
import com.netease.epay.context.AppState;

class QrLoginCallback
        implements ResultListener {
    final AccountSecurityActivity activity;

    QrLoginCallback(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    public void onResult(TaskResult result) {
        if (result.isSuccess()) {
            Logger.debug("AccountSecurityActivity. qrLogin : Open Succ . Now status is 1 (open) ");
            AppState.getAccountInfo().setQuickMarkLoginStatus(1);
            return;
        }
        String retCode = result.getRetCode();
        // These three codes show the fixed toast about too many wrong passwords or a frozen
        // account, then revert the switch.
        if (("1054".equals(retCode)) || ("4015".equals(retCode)) || ("4014".equals(retCode))) {
            Toast.makeText(this.activity.self, "您已输错密码多次或帐户被冻结，请稍后再试", Toast.LENGTH_SHORT)
                    .show();
            this.activity.toggleQrLoginCheck();
            return;
        }
        // This code returns with neither a toast nor a revert, so the switch keeps its new
        // position.
        if ("4010".equals(retCode)) {
            Logger.debug("AccountSecurityActivity.qrLogin : 4010 error! 不再强制回转状态了。 ");
            return;
        }
        // Any other code reverts the switch and shows the server's description.
        this.activity.toggleQrLoginCheck();
        Toast.makeText(this.activity.self, "操作失败： " + result.getRetDesc(), Toast.LENGTH_SHORT).show();
    }
}
