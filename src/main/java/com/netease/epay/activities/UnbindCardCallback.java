/*
 * Result handler for the quick-pay card unbind request sent by UnbindCardClickListener; it reaches
 * CardDetailActivity through that listener.
 */
package com.netease.epay.activities;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.prefs.PrefsManager;
import com.netease.epay.util.ToastUtil;

class UnbindCardCallback
        implements ResultListener {
    final UnbindCardClickListener listener;

    UnbindCardCallback(UnbindCardClickListener listener) {
        this.listener = listener;
    }


    public void onResult(TaskResult result) {
        // The loading alert is dismissed first on every path, including a null result.
        this.listener.activity.dismissAlert();
        // A null result counts as a failure, and the toast then shows an empty description;
        // success sets update_my_account and returns through finishWithResult.
        if ((result != null) && (result.isSuccess())) {
            PrefsManager.getInstance().putBoolean("update_my_account", true);
            this.listener.activity.finishWithResult();
        } else {
            ToastUtil.show(this.listener.activity.self, "解绑失败  " + (result == null ? "" : result.getRetDesc()));
        }
    }
}
