/*
 * Confirm handler for unbinding a quick-pay card: it tracks the event, replaces the popup with a
 * loading alert and sends a DeleteQuickPayAccountRequest with the card's bank account id.
 */
package com.netease.epay.activities;

import android.view.View;

import com.netease.analytics.ThreadUtil;
import com.netease.epay.api.DeleteQuickPayAccountRequest;

class UnbindCardClickListener
        implements View.OnClickListener {
    final CardDetailActivity activity;

    UnbindCardClickListener(CardDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View v) {
        ThreadUtil.getInstance().trackEvent("解绑快捷银行卡-确定解绑", this.activity.title, "");
        this.activity.dismissPopup();

        // finishable is false, so the alert's button only closes it and leaves the activity open
        // while the request runs.
        this.activity.showLoading("请稍候", false);

        DeleteQuickPayAccountRequest request = new DeleteQuickPayAccountRequest(this.activity.card.getBankAccountId(), "");

        request.execute(new UnbindCardCallback(this));
    }
}
