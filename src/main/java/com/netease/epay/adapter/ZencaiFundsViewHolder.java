/*
 * Caches the rate, profit and provider text views of a fund row, plus the owning adapter, for
 * reuse through the tag.
 */
package com.netease.epay.adapter;

import android.widget.TextView;

class ZencaiFundsViewHolder {

    final ZencaiFundsAdapter adapter;

    public TextView yearRateView;
    public TextView walletProfitView;
    public TextView producerView;

    ZencaiFundsViewHolder(ZencaiFundsAdapter adapter) {
        this.adapter = adapter;
    }
}
