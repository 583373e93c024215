/*
 * Confirm handler for the popup that asks to turn off small-amount password-free payment in
 * AccountSecurityActivity; it hands the work to the activity's closeMicroPay.
 */
package com.netease.epay.activities;

import android.view.View;

import com.netease.analytics.ThreadUtil;

class SmallAmountCloseClickListener
        implements View.OnClickListener {
    final AccountSecurityActivity activity;

    SmallAmountCloseClickListener(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    /**
     * The popup closes and the event is tracked before closeMicroPay runs.
     */
    public void onClick(View v) {
        this.activity.dismissPopup();

        ThreadUtil.getInstance().trackEvent("账户安全-小额免密码支付关闭-确认关闭", this.activity.statPage, "");
        this.activity.closeMicroPay();
    }
}
