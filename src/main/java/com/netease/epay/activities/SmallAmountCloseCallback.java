/*
 * Result handler for closing small-amount payment in AccountSecurityActivity. Either way it sets
 * the switch to match the outcome: on success it is unchecked, the description is hidden and the
 * status becomes "0"; otherwise it is checked again and a failure toast shows.
 */
package com.netease.epay.activities;

import android.widget.Toast;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.log.Logger;

class SmallAmountCloseCallback
        implements ResultListener {
    final AccountSecurityActivity activity;

    SmallAmountCloseCallback(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    public void onResult(TaskResult result) {
        if (result.isSuccess()) {
            Logger.debug("AccountSecurityActivity.java.onRequestComplete() :  cancel 小额 成功 ");

            // The listener is detached while setChecked runs, so the change made here does not
            // reach activity.self's checked-change handler; it is reattached right after.
            this.activity.microPayCheck.setOnCheckedChangeListener(null);
            this.activity.microPayCheck.setChecked(false);
            this.activity.setMicroPayDespVisible(false);
            this.activity.microPayCheck.setOnCheckedChangeListener(this.activity.self);

            this.activity.accountState.setMicroPayStatus("0");
        }
        else
        {
            // Same detach and reattach as above, this time restoring the checked state.
            this.activity.microPayCheck.setOnCheckedChangeListener(null);
            this.activity.microPayCheck.setChecked(true);
            this.activity.setMicroPayDespVisible(true);
            this.activity.microPayCheck.setOnCheckedChangeListener(this.activity.self);

            String errStr = "关闭小额支付失败";
            Toast.makeText(this.activity.self, errStr, Toast.LENGTH_SHORT).show();
        }
    }
}
