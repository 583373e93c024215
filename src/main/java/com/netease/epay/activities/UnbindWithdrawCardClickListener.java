/*
 * Confirm handler for unbinding a withdrawal card: it tracks the event, closes the popup and
 * leaves the work to the activity's unbindCard.
 */
package com.netease.epay.activities;

import android.view.View;

import com.netease.analytics.ThreadUtil;

class UnbindWithdrawCardClickListener
        implements View.OnClickListener {
    final CardDetailActivity activity;

    UnbindWithdrawCardClickListener(CardDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ThreadUtil.getInstance().trackEvent("解绑提现银行卡-确定解绑", this.activity.title, "");
        this.activity.dismissPopup();
        this.activity.unbindCard();
    }
}
